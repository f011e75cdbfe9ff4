// Stand-in for the ad SDK's interstitial/reward presenter (com.garrilix.ad.msdk, an ad service
// that is not rebuilt): the ad "shows" and closes at once, telling its listener.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper

class BestInterFullRewardAdPresenter private constructor() {

    fun showAd(activity: Activity, requestParam: AdRequestParam, listener: AdShowListener) {
        Handler(Looper.getMainLooper()).post { listener.onAdClose() }
    }

    companion object {
        private val instance by lazy { BestInterFullRewardAdPresenter() }

        fun getInstance(activity: Activity): BestInterFullRewardAdPresenter = instance
    }
}
