package com.garrilix.feed.ui.dialog

import android.view.View

import org.aspectj.lang.JoinPoint

import org.aspectj.runtime.internal.AroundClosure

// Hands the captured click arguments on to the woven click body
class NineLotteryResultDialog1ClickClosure(args: Array<Any?>) : AroundClosure(args) {
    /**
     * Run's arguments are ignored; state must hold dialog, View, JoinPoint at slots zero to two.
     */
    override fun run(args: Array<Any?>): Any? {
        val captured = state
        NineLotteryResultDialog1.invokeClick(captured[0] as NineLotteryResultDialog1, captured[1] as View, captured[2] as JoinPoint)
        // Always null because the click body returns nothing.
        return null
    }
}
