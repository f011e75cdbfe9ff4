package com.garrilix.common.bean.chat_group

/**
 * A page of a chat group. [pageActionType] 1: the first page, 2: older messages, put in front
 * when [pullMoreAddPosition] is 1. [ad_msg_rate] and [static_oper_time] are in seconds.
 */
class ChatGroupPageBean(
    var people_num: Int? = null,
    var user_money: String? = null,
    var sy_dk_num: Int? = null,
    var user_video_num: Int? = null,
    var video_num: Int? = null,
    var has_de_tx: Int? = null,
    var hb_tx_task: ChatGroupPageRefreshBean.HbTxTask? = null,
    var pageActionType: Int? = null,
    var list: List<ChatGroupMessageBean>? = null,
    var pullMoreAddPosition: Int? = null,
    var finish: Boolean? = null,
    var static_oper_time: Int? = null,
    var appear_ad_msg_num: Int? = null,
    var ad_msg_rate: Int? = null,
    var cpad_switch_mrscjrhbqym: Int? = null,
    var cpad_switch_reward_run_view: Int? = null
)
