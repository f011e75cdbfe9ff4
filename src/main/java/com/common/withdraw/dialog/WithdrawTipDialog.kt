/*
 * Centered popup explaining why a payout cannot go ahead. tipType 0 shows the insufficient-balance
 * title and text, and any other value shows the out-of-attempts pair. It dims the window behind it
 * to 0.7 and sets its content height to the navigation bar height plus 100 px. Both buttons call
 * ᔰ() and then invoke callback with 0, so the caller cannot tell which button was pressed.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.AppHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity,
    private val tipType: Int, // 0: 余额不足 1:次数不足
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_tip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppHolder.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        Ṅ?.let {
            val layoutParams = it.window?.attributes
            layoutParams!!.dimAmount = 0.7f //设置dialog透明度
            Ṅ?.window?.attributes = layoutParams
            Ṅ?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawTipBinding>(ᮎ)?.run {
            // Title and body use the same tipType test, so they always match: 0 gives the balance
            // pair, and 1 or any other value gives the attempts pair.
            tvTitle.text = if (tipType == 0) "账户红包余额不足" else "可提现次数不足"
            tvContent.text =
                if (tipType == 0) "赚更多红包再来提现吧~" else "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            btnCancel.setOnClickListener { onCancelClick(it) }
            btnConfirm.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onConfirmClick(v: View) {
        ᔰ()
        callback.invoke(0)
    }

    private fun onCancelClick(v: View) {
        ᔰ()
        callback.invoke(0)
    }

    override fun ᱲ() {
        super.ᱲ()
        val params = getPopupContentView().layoutParams
        // Raw pixel sum, computed the same way as in the success dialog.
        params.height = ScreenUtils.getNavigationBarHeight(AppHolder.appContext) + 100
        getPopupContentView().layoutParams = params
    }

}
