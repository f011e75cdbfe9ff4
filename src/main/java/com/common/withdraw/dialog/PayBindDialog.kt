/*
 * Centered popup telling the user that a payout failed because the account is not bound. The icon,
 * title and body are chosen by payType: 2 selects the 支付宝 variant and any other value the 微信 one.
 * Bind runs callback with payType and cancel runs the optional dismissCallback; both then call
 * ᔰ().
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.AppHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity,
    private val payType: Int, // 2: 支付宝 其他: 微信
    private val callback: (Int) -> Unit,
    private val dismissCallback: (() -> Unit)? = null
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    /**
     * Width limit is the full screen width, measured through the app-wide context rather than the
     * activity.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppHolder.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        DataBindingUtil.bind<DialogWithdrawBindPayBinding>(ᮎ)?.run {
            ivPayType.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            tvTitle.text = (if (payType == 2) "支付宝" else "微信") + "打款失败"
            // The test is reversed here (payType != 2), but it picks the same variant as the two
            // lines above.
            tvContent.text = "你的账号当前还未绑定" + (if (payType != 2) "微信" else "支付宝") + " \n绑定成功后方可提现～"
            btnCancel.setOnClickListener { onCancelClick(it) }
            btnBind.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onConfirmClick(v: View) {
        callback.invoke(payType)
        ᔰ()
    }

    private fun onCancelClick(v: View) {
        dismissCallback?.invoke()
        ᔰ()
    }
}
