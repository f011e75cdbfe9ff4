/*
 * A click listener whose taps go through WovenClickListener.onClick into
 * ADPlanRedPaperDialog1ClickThrowingClosure; the companion gives WovenClickBody the
 * ADPlanRedPaperDialog1ClickClosure factory.
 */
package com.garrilix.feed.ui.dialog

import android.view.View

/** ADPlanRedPaperDialog's first button's woven click listener. */
class ADPlanRedPaperDialog1(click: (View) -> Unit) : WovenClickListener(click) {
    override fun throwingClosure(state: Array<Any?>) = ADPlanRedPaperDialog1ClickThrowingClosure(state)

    companion object : WovenClickBody<ADPlanRedPaperDialog1>(::ADPlanRedPaperDialog1ClickClosure)
}
