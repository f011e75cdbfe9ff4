package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class NineLotteryResultDialog2ClickThrowingClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Throwable is declared so exceptions from the click body reach the caller unchanged.
     */
    @Throws(Throwable::class)
    override fun run(args: Array<Any?>): Any? {
        // Ignores run's own arguments; a wrong type or order in state fails the casts with
        // ClassCastException.
        val captured = state
        NineLotteryResultDialog2.invokeClickThrowing(captured[0] as NineLotteryResultDialog2, captured[1] as View, captured[2] as JoinPoint)
        return null
    }
}
