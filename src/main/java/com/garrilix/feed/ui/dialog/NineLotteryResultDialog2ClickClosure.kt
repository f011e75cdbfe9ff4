package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class NineLotteryResultDialog2ClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Works from captured state only; its first three slots must be dialog, View, JoinPoint.
     */
    override fun run(args: Array<Any?>): Any? {
        val captured = state
        NineLotteryResultDialog2.invokeClick(captured[0] as NineLotteryResultDialog2, captured[1] as View, captured[2] as JoinPoint)
        // Null is returned since the click body has no result.
        return null
    }
}
