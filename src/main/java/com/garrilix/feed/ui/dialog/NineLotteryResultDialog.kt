/*
 * Centered XPopup dialog showing a lottery cash amount. The take button calls ᔰ and then onTake,
 * and the close icon calls only ᔰ.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 九宫格抽中的现金：收下（[onTake]）或关闭。
 */
@SuppressLint("ViewConstructor")
class NineLotteryResultDialog(
    context: Context,
    private val money: String,
    private val onTake: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_nine_lottery_result

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // The amount is printed after a yuan sign as given, e.g. 8.88 shows ¥8.88.
        ᮎ.findViewById<TextView>(R.id.tv_money).text = "¥$money"
        // Both buttons use the listener classes NineLotteryResultDialog1 and
        // NineLotteryResultDialog2 rather than plain lambdas, so their taps pass through
        // WovenClickListener.onClick.
        ᮎ.findViewById<TextView>(R.id.tv_take).setOnClickListener(NineLotteryResultDialog1 {
            ᔰ()
            onTake()
        })
        ᮎ.findViewById<View>(R.id.iv_close).setOnClickListener(NineLotteryResultDialog2 { ᔰ() })
    }
}
