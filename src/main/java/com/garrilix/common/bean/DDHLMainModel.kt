package com.garrilix.common.bean

/**
 * The home page's answer.
 */
class DDHLMainModel {

    /**
     * Every field may be null, so readers must allow for a missing value. The HbTxTask counts
     * default to 0.
     */
    class Result(
        var userName: String? = null,
        var userPic: String? = null,
        var userMoney: Double? = null,
        var kefuUrl: String? = null,
        /** 1: the home page shows its interstitial once a day. */
        var cpadSwitchMrscjrsy: Int? = null,
        var hbTxTask: HbTxTask? = null,
        var list: List<MyList>? = null
    ) {
        /** Red packets received ([lqNum]) against those a withdraw needs ([totalNum]). */
        class HbTxTask(var lqNum: Int? = 0, var totalNum: Int? = 0)

        /** One red-paper chat group: its group type and name. */
        class MyList(var type: Int = 0, var name: String? = null, var click: Boolean = false)
    }
}
