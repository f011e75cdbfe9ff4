/*
 * A click listener whose taps go through WovenClickListener.onClick into
 * NineLotteryResultDialog1ClickThrowingClosure; the companion gives WovenClickBody the
 * NineLotteryResultDialog1ClickClosure factory.
 */
package com.garrilix.feed.ui.dialog

import android.view.View

/** NineLotteryResultDialog's take button's woven click listener. */
class NineLotteryResultDialog1(click: (View) -> Unit) : WovenClickListener(click) {
    override fun throwingClosure(state: Array<Any?>) = NineLotteryResultDialog1ClickThrowingClosure(state)

    companion object : WovenClickBody<NineLotteryResultDialog1>(::NineLotteryResultDialog1ClickClosure)
}
