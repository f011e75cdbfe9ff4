/*
 * Fills the success popup from its constructor arguments and can load a banner ad into fl_ad. Both
 * the button and the close icon go through close, which dismisses the popup and then reports 1 or
 * 0 to the callback.
 */
package com.garrilix.common_ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garrilix.ad.msdk.presenter.BannerPresenter
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 提现成功弹窗：金额、到账方式（[payType] 0: 话费，1: 微信）、提示，底部可带横幅广告（[adSlot]、
 * [adName]）。按钮回调 1，关闭回调 0。
 */
@SuppressLint("ViewConstructor")
class MakePaymentDialog(
    context: Context,
    private val money: String,
    private val payType: Int,
    private val tips: String,
    private val adName: String,
    private val showAd: Boolean,
    private val adSlot: Int,
    private val buttonText: String,
    private val isBig: Boolean,
    private val callback: (Int) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_make_payment

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // Money "0.3" shows as "¥0.3".
        ᮎ.findViewById<TextView>(R.id.tv_money).text = "¥$money"
        // isBig adds the submitted prefix; payType 0 picks the phone-credit text and any other
        // value the WeChat one. For example, isBig true with payType 1 gives "大额提现申请已提交，已打款至微信零钱".
        ᮎ.findViewById<TextView>(R.id.tv_pay_type).text =
            (if (isBig) "大额提现申请已提交，" else "") + if (payType == 0) "已充值到手机话费" else "已打款至微信零钱"
        ᮎ.findViewById<TextView>(R.id.tv_tips).text = tips
        ᮎ.findViewById<TextView>(R.id.tv_button).apply {
            // An empty buttonText shows "我知道了".
            text = buttonText.ifEmpty { "我知道了" }
            setOnClickListener { close(1) }
        }
        ᮎ.findViewById<View>(R.id.iv_close).setOnClickListener { close(0) }
        val adContainer = ᮎ.findViewById<FrameLayout>(R.id.fl_ad)
        // The banner needs showAd and an Activity context; otherwise fl_ad stays empty.
        if (showAd && context is Activity) {
            BannerPresenter(context as Activity).apply {
                setSlot(adSlot, adName)
                show(adContainer, context as Activity)
            }
        }
    }

    private fun close(type: Int) {
        // Dismisses first, then reports 1 for the button or 0 for the close icon.
        ᔰ()
        callback(type)
    }
}
