package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class ADPlanRedPaperDialog1ClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Uses captured state, not run's arguments; slot order dialog, View, JoinPoint is required by
     * the casts.
     */
    override fun run(args: Array<Any?>): Any? {
        val captured = state
        ADPlanRedPaperDialog1.invokeClick(captured[0] as ADPlanRedPaperDialog1, captured[1] as View, captured[2] as JoinPoint)
        // Null is returned because the click body produces nothing.
        return null
    }
}
