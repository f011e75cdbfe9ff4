package unnamed

/** Counts what the user sees, in the log. */
object StatHelper {
    fun redShowEvent() = "withdraw_red_show"

    fun redHideEvent() = "withdraw_red_hide"

    /**
     * Only writes the event name to the debug log, tagged StatHelper.
     */
    fun track(event: String) = LogUtils.d("StatHelper", event)
}
