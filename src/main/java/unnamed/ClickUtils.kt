package unnamed

import android.os.SystemClock

object ClickUtils {
    private val lastTimes = HashMap<String, Long>()

    /** False when the same key was allowed less than [intervalMillis] ago. */
    fun isClickAllowed(key: String, intervalMillis: Long): Boolean {
        // Uses elapsedRealtime so changing the wall clock neither opens nor closes the window.
        val now = SystemClock.elapsedRealtime()
        val last = lastTimes[key]
        if (last != null && now - last < intervalMillis) return false
        // Only allowed clicks restart the window. Steady tapping every 300 ms with a 1000 ms
        // interval gets through about once a second.
        lastTimes[key] = now
        return true
    }
}
