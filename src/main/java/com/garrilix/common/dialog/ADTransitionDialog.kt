/*
 * Centered popup shown before an ad: it waits guoduye_time seconds, then dismisses itself and runs
 * the callback. show and showWithTip build it on an activity, with an optional tip text.
 */
package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AppConfigHolder

/**
 * The page between a tap and its ad: it shows for guoduye_time seconds, then closes and goes on
 * with [callback].
 */
@SuppressLint("ViewConstructor")
class ADTransitionDialog(
    context: Context,
    private val tip: String? = null,
    private val callback: () -> Unit
) : CenterPopupView(context) {
    /**
     * Bound to the main looper, so the delayed dismissal and the callback run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getImplLayoutId() = R.layout.dialog_ad_transition

    override fun ᛞ() {
        super.ᛞ()
        // A null or empty tip leaves the layout's own text.
        if (!tip.isNullOrEmpty()) ᮎ.findViewById<TextView>(R.id.tv_tip).text = tip
    }

    override fun ᱲ() {
        super.ᱲ()
        // With guoduye_time 3 the delay is 3000 ms; the Long factor keeps large values from
        // overflowing. The callback runs after the popup is asked to close.
        handler.postDelayed({
            ᔰ()
            callback()
        }, AppConfigHolder.config.guoduye_time * 1000L)
    }

    companion object {
        fun show(activity: Activity?, callback: () -> Unit) = showWithTip(activity, null, callback)

        fun showWithTip(activity: Activity?, tip: String?, callback: () -> Unit) {
            // With no activity nothing shows, and the callback never runs.
            activity ?: return
            XPopup.Builder(activity).ᵑ(false).ସ(false).asCustom(ADTransitionDialog(activity, tip, callback)).show()
        }
    }
}
