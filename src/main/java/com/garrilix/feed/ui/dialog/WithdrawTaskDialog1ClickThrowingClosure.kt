package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class WithdrawTaskDialog1ClickThrowingClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Declares Throwable so exceptions raised inside the click body reach the caller.
     */
    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Reads captured state in fixed order: dialog, View, JoinPoint; other orders fail the
        // casts.
        val captured = state
        WithdrawTaskDialog1.invokeClickThrowing(captured[0] as WithdrawTaskDialog1, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
