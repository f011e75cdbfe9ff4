package unnamed

/** The app's switches. */
object AppConfigHolder {
    /**
     * The defaults below apply until a new config is assigned.
     */
    var config = AppConfigBean()

    class AppConfigBean(
        /** Whether the home page asks for the WeChat login on the first start. */
        var isIs_show_wechat_sign_in: Boolean = true,
        /** Seconds of the transition before an ad; 0 shows the ad at once. */
        var guoduye_time: Int = 2,
        /** 1: confirming a withdraw's success dialog binds the WeChat pay account. */
        var cpad_switch_gbdz: Int = 0
    )
}
