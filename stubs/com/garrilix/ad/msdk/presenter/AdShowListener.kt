// Part of the ad SDK stand-in (com.garrilix.ad.msdk, an ad service that is not rebuilt): told
// when a shown ad is closed.
package com.garrilix.ad.msdk.presenter

interface AdShowListener {
    fun onAdClose()
}
