// Stand-in for the ad SDK's full-screen interstitial presenter (com.garrilix.ad.msdk, an ad
// service that is not rebuilt): shows a plain full-screen ad that a tap closes.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class InterFullSinglePresenter private constructor() {

    fun show(slotId: Int, activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(TextView(activity).apply {
            text = "插屏广告 $slotId\n点击关闭"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setOnClickListener { dialog.dismiss() }
        })
        dialog.show()
    }

    companion object {
        private val instance by lazy { InterFullSinglePresenter() }

        fun getInstance(activity: Activity): InterFullSinglePresenter = instance
    }
}
