package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class ADPlanRedPaperDialog2ClickThrowingClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Throwable is declared so errors thrown by the click body pass straight through.
     */
    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Expects dialog, View, JoinPoint at slots zero to two; run's own arguments go unused.
        val captured = state
        ADPlanRedPaperDialog2.invokeClickThrowing(captured[0] as ADPlanRedPaperDialog2, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
