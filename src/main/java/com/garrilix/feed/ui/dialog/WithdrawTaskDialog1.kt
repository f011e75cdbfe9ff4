/*
 * A click listener whose taps go through WovenClickListener.onClick into
 * WithdrawTaskDialog1ClickThrowingClosure; the companion gives WovenClickBody the
 * WithdrawTaskDialog1ClickClosure factory.
 */
package com.garrilix.feed.ui.dialog

import android.view.View

/** WithdrawTaskDialog's button's woven click listener. */
class WithdrawTaskDialog1(click: (View) -> Unit) : WovenClickListener(click) {
    override fun throwingClosure(state: Array<Any?>) = WithdrawTaskDialog1ClickThrowingClosure(state)

    companion object : WovenClickBody<WithdrawTaskDialog1>(::WithdrawTaskDialog1ClickClosure)
}
