/*
 * A click listener whose taps go through WovenClickListener.onClick into
 * ADPlanRedPaperDialog2ClickThrowingClosure; the companion gives WovenClickBody the
 * ADPlanRedPaperDialog2ClickClosure factory.
 */
package com.garrilix.feed.ui.dialog

import android.view.View

/** ADPlanRedPaperDialog's second button's woven click listener. */
class ADPlanRedPaperDialog2(click: (View) -> Unit) : WovenClickListener(click) {
    override fun throwingClosure(state: Array<Any?>) = ADPlanRedPaperDialog2ClickThrowingClosure(state)

    companion object : WovenClickBody<ADPlanRedPaperDialog2>(::ADPlanRedPaperDialog2ClickClosure)
}
