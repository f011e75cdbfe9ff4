/*
 * A click listener whose taps go through WovenClickListener.onClick into
 * NineLotteryResultDialog2ClickThrowingClosure; the companion gives WovenClickBody the
 * NineLotteryResultDialog2ClickClosure factory.
 */
package com.garrilix.feed.ui.dialog

import android.view.View

/** NineLotteryResultDialog's close button's woven click listener. */
class NineLotteryResultDialog2(click: (View) -> Unit) : WovenClickListener(click) {
    override fun throwingClosure(state: Array<Any?>) = NineLotteryResultDialog2ClickThrowingClosure(state)

    companion object : WovenClickBody<NineLotteryResultDialog2>(::NineLotteryResultDialog2ClickClosure)
}
