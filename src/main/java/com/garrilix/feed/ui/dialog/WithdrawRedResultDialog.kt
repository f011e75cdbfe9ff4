/*
 * Centered XPopup dialog showing a red-packet amount with two buttons. The join button calls ᔰ and
 * then onJoin, and the hide button calls ᔰ and then onHide.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 看广告得到的红包：去群聊领更多（[onJoin]）或收下（[onHide]）。
 */
@SuppressLint("ViewConstructor")
class WithdrawRedResultDialog(
    context: Context,
    private val money: String?,
    private val onJoin: () -> Unit,
    private val onHide: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_withdraw_red_result

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // The amount is printed with a leading plus as given, e.g. 0.5 shows +0.5.
        ᮎ.findViewById<TextView>(R.id.tv_money).text = "+$money"
        ᮎ.findViewById<TextView>(R.id.tv_join).setOnClickListener {
            ᔰ()
            onJoin()
        }
        ᮎ.findViewById<TextView>(R.id.tv_hide).setOnClickListener {
            ᔰ()
            onHide()
        }
    }
}
