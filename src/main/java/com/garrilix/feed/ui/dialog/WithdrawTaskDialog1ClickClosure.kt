package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class WithdrawTaskDialog1ClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Reads the captured state rather than the run arguments; slots must hold dialog, View,
     * JoinPoint in that order.
     */
    override fun run(args: Array<Any?>): Any? {
        val captured = state
        WithdrawTaskDialog1.invokeClick(captured[0] as WithdrawTaskDialog1, captured[1] as View, captured[2] as JoinPoint)
        // Always null because the click body yields no value.
        return null
    }
}
