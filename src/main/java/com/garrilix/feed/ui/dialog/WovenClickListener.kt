package com.garrilix.feed.ui.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.reflect.Factory

/**
 * A click listener in the shape that AspectJ's weaving leaves: onClick makes the join point and
 * runs the listener's throwing closure with (listener, view, join point); the closures lead to
 * [WovenClickBody.invokeClick], which runs the click body that the owner handed in.
 */
abstract class WovenClickListener(internal val click: (View) -> Unit) : View.OnClickListener {
    /**
     * Built once per listener, on the first click; the signature names this subclass's
     * onClick(View).
     */
    private val staticPart by lazy {
        val factory = Factory(javaClass.simpleName + ".kt", javaClass)
        factory.makeSJP(
            JoinPoint.METHOD_EXECUTION,
            factory.makeMethodSig("1", "onClick", javaClass.name, "android.view.View", "view", "", "void"),
            0
        )
    }

    protected abstract fun throwingClosure(state: Array<Any?>): AroundClosure

    override fun onClick(view: View) {
        // The state holds (this, view, join point) in that order, the same order
        // invokeClickThrowing takes.
        throwingClosure(arrayOf(this, view, Factory.makeJP(staticPart, this, this, view))).run(emptyArray())
    }
}

/**
 * The static side of a woven listener, its companion: the throwing closure's step to the plain
 * closure, and the click body.
 */
abstract class WovenClickBody<T : WovenClickListener>(private val clickClosure: (Array<Any?>) -> AroundClosure) {

    fun invokeClickThrowing(owner: T, view: View, joinPoint: JoinPoint) {
        // Repacks the same triple, in the same order, for the plain closure.
        clickClosure(arrayOf(owner, view, joinPoint)).run(emptyArray())
    }

    /**
     * The join point is ignored; only the owner's click body runs, with the view.
     */
    fun invokeClick(owner: T, view: View, joinPoint: JoinPoint) = owner.click(view)
}
