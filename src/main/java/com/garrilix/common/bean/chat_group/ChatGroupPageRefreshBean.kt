package com.garrilix.common.bean.chat_group

/**
 * The balance and the two withdraw tasks of a chat group.
 */
class ChatGroupPageRefreshBean(
    var user_money: String? = null,
    var ew_tx_task: EwTxTask? = EwTxTask(),
    var hb_tx_task: HbTxTask? = null
) {
    /** The cash task: payouts left today, videos watched and needed, and whether it is done. */
    class EwTxTask(
        var sy_dk_num: Int? = null,
        var user_video_num: Int? = null,
        var video_num: Int? = null,
        var has_de_tx: Int? = null
    )

    /** The red-packet task: red packets needed and received before a withdraw. */
    class HbTxTask(var total_num: Int? = null, var lq_num: Int? = null)
}
