package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class NineLotteryResultDialog1ClickThrowingClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Throwable is declared so any exception from the click body propagates unchanged to the
     * caller.
     */
    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Reads dialog, View, JoinPoint from state in that order; run's arguments are unused.
        val captured = state
        NineLotteryResultDialog1.invokeClickThrowing(captured[0] as NineLotteryResultDialog1, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
