package unnamed

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object PageStateUtils {
    /** Whether the activity is on screen: started and not finishing. */
    fun isActivityShowing(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) return false
        // An activity that is not a LifecycleOwner counts as showing once it is neither finishing
        // nor destroyed.
        return (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true
    }
}
