package com.garrilix.common.bean.chat_group

/** A claimed red envelope. */
class ChatGroupResultBean(
    var hongbao_money: String? = null,
    var is_newer_red: Boolean? = null,
    var group_type: Int? = null
)
