// Stand-in for the ad SDK's banner presenter (com.garrilix.ad.msdk, an ad service that is not
// rebuilt): shows a plain banner with the slot's name in the container.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

class BannerPresenter(private val activity: Activity) {
    private var slotName = ""

    fun setSlot(slotId: Int, slotName: String) {
        this.slotName = slotName
    }

    fun show(container: ViewGroup, activity: Activity) {
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = "广告 · $slotName"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FF8A00"))
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
