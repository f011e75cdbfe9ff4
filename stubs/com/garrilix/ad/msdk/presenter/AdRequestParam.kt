// Part of the ad SDK stand-in (com.garrilix.ad.msdk, an ad service that is not rebuilt): what a
// request for one ad carries.
package com.garrilix.ad.msdk.presenter

class AdRequestParam(val adType: Int, val timeoutMillis: Long)
