package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    fun getCurrentDate(): String = format(System.currentTimeMillis())

    fun isToday(timeMillis: Long): Boolean = format(timeMillis) == getCurrentDate()

    /**
     * Whether the flag was already raised today; raises it for the rest of the day.
     */
    fun checkDayFlag(flag: Int): Boolean {
        // Compared as yyyy-MM-dd in the device's time zone, so the flag clears at local midnight.
        // Locale only fixes the format.
        val raised = SpUtils.getString("KEY_DAY_FLAG_$flag") == getCurrentDate()
        // Written on every call, so the first call of a day returns false and every later call
        // that day returns true.
        SpUtils.putString("KEY_DAY_FLAG_$flag", getCurrentDate())
        return raised
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     */
    private fun format(timeMillis: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timeMillis))
}
