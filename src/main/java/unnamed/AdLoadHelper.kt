package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.AdRequestParam

/**
 * One ad request: its type, what to do when it closes, and the load timeout.
 */
class AdLoadHelper(private val activity: Activity, private val timeoutMillis: Long) {
    var adType = 0
        private set
    var resultCallback: (() -> Unit)? = null
        private set

    fun setAdConfig(adType: Int, slotId: String, scene: String) {
        this.adType = adType
    }

    fun setResultCallback(callback: (() -> Unit)?) {
        resultCallback = callback
    }

    /**
     * The request carries the type and timeout, such as 5000 ms from requestAd.
     */
    fun getRequestParam() = AdRequestParam(adType, timeoutMillis)
}
