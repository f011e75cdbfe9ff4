package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class ADPlanRedPaperDialog2ClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Ignores run's arguments; slots zero to two must be dialog, View, JoinPoint, else the casts
     * throw.
     */
    override fun run(args: Array<Any?>): Any? {
        val captured = state
        ADPlanRedPaperDialog2.invokeClick(captured[0] as ADPlanRedPaperDialog2, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
