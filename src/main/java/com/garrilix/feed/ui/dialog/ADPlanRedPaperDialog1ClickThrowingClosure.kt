package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class ADPlanRedPaperDialog1ClickThrowingClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Declares Throwable so the click body's exceptions propagate to whoever runs this closure.
     */
    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // State slots must be dialog, View, JoinPoint, or the casts below throw.
        val captured = state
        ADPlanRedPaperDialog1.invokeClickThrowing(captured[0] as ADPlanRedPaperDialog1, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
