/*
 * Centered XPopup dialog announcing a red packet's amount and the balance after it. The close icon
 * only calls ᔰ, and the withdraw button calls ᔰ and then onWithdraw. onClose is not called by
 * either button but from the ᮎ override, after the superclass's ᮎ.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * 红包到账：金额与余额；关闭回调 [onClose]，去提现回调 [onWithdraw]。
 */
@SuppressLint("ViewConstructor")
class ChatGroupRedArrivedDialog(
    context: Context,
    private val balance: String,
    private val money: String,
    private val onClose: () -> Unit,
    private val onWithdraw: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_chat_group_red_arrived

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // money gets a leading plus, e.g. 0.30 shows +0.30, and balance 1.50 shows 当前余额 1.50 元.
        ᮎ.findViewById<TextView>(R.id.tv_money).text = "+$money"
        ᮎ.findViewById<TextView>(R.id.tv_balance).text = "当前余额 $balance 元"
        ᮎ.findViewById<View>(R.id.iv_close).setOnClickListener { ᔰ() }
        ᮎ.findViewById<View>(R.id.tv_withdraw).setOnClickListener {
            ᔰ()
            onWithdraw()
        }
    }

    /** Closing in any way counts as closing. */
    override fun ᮎ() {
        super.ᮎ()
        onClose()
    }

    companion object {
        /** [moneyTop] is the window Y of the page's balance. */
        fun show(
            activity: Activity?,
            balance: String,
            money: String,
            moneyTop: Int,
            onClose: () -> Unit,
            onWithdraw: () -> Unit
        ) {
            // Without an activity nothing is shown and neither callback runs.
            activity ?: return
            XPopup.Builder(activity).asCustom(ChatGroupRedArrivedDialog(activity, balance, money, onClose, onWithdraw)).show()
        }
    }
}
