/*
 * Centered popup announcing a payout: it shows money with a "+" prefix, a method icon chosen by
 * payType, a title, and content rendered as HTML. During setup it also dims the window behind it
 * to 0.7. Both buttons call ᔰ() and then report through callback, 1 for confirm and 0 for cancel.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.AppHolder
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog protected constructor() : CenterPopupView(null) {
    private var payType = 0
    private var title: String? = null
    private var money = 0f
    private var content: String? = null
    private var callback: (Int) -> Unit = {}


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppHolder.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        Ṅ?.let {
            val layoutParams = it.window?.attributes
            // dimAmount runs from 0 (no dimming) to 1 (fully dark). The value 0.7 only takes
            // effect because FLAG_DIM_BEHIND is added below.
            layoutParams!!.dimAmount = 0.7f //设置dialog透明度
            Ṅ?.window?.attributes = layoutParams
            Ṅ?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(ᮎ)?.run {
            Log.e("zhangsan","moneyTv:${moneyTv}")
            // A Float is concatenated into the text: for example, money 12.5f shows "+12.5" and
            // the default 0f shows "+0.0".
            moneyTv.text =  "+"+money

            tvPayWay.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType==2){
                    R.mipmap.icon_success_zfb
                }else{
                    R.mipmap.icon_success_wx
                },
                0, 0, 0
            )

            // content follows a <br> line break in the HTML string; a null content appears as the
            // text "null".
            tvContent.text = Html.fromHtml("收到一个新的提现任务<br>$content")
            tvTitle.text = title
            btnCancel.setOnClickListener { onCancelClick(it) }
            btnConfirm.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun onConfirmClick(v: View) {
        ᔰ()
        callback.invoke(1)
    }

    private fun onCancelClick(v: View) {
        ᔰ()
        callback.invoke(0)
    }

    override fun ᱲ() {
        super.ᱲ()
        val params = getPopupContentView().layoutParams
        // Height is the navigation bar height plus 100 raw pixels, not dp; for example, a 126 px
        // bar gives 226.
        params.height = ScreenUtils.getNavigationBarHeight(AppHolder.appContext) + 100
        getPopupContentView().layoutParams = params
    }

}
