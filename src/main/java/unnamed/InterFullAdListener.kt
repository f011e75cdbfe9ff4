package unnamed

import com.garrilix.ad.msdk.presenter.AdShowListener
import com.garrilix.common.event.ContinueEvent
import org.greenrobot.eventbus.EventBus

/**
 * When the ad closes, posts a ContinueEvent with the request's type and runs its callback.
 */
class InterFullAdListener(private val adLoadHelper: AdLoadHelper) : AdShowListener {
    override fun onAdClose() {
        // The event is posted before the request's own callback runs.
        EventBus.getDefault().post(ContinueEvent(adLoadHelper.adType))
        adLoadHelper.resultCallback?.invoke()
    }
}
