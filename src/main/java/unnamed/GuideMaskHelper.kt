/*
 * Covers the page with a full-screen translucent hint that removes itself when tapped.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object GuideMaskHelper {
    /** Lays a hint over the page until it is tapped. */
    fun show(activity: Activity?, guideType: Int) {
        // Does nothing for a null activity or one without a content view.
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val mask = TextView(activity).apply {
            // guideType 10015 selects the video hint; every other value gets the red envelope
            // hint.
            text = if (guideType == 10015) "看视频领更多红包，记得回来哦～" else "点击红包即可领取现金～"
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#B3000000"))
            // The mask removes itself on tap and, being clickable, blocks touches to the page
            // beneath until then.
            setOnClickListener { content.removeView(it) }
        }
        content.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
