package com.garrilix.feed.chat_group.bean

/**
 * A red envelope in the chat; see ChatGroupMessageBean for the meaning of its fields.
 */
class MessageLeftRedEnvelopeBean {
    /**
     * All fields are nullable and start null until filled in.
     */
    var hongbao_id: String? = null
    var hb_type: Int? = null
    var hb_status: Int? = null
    var ad_status: Int? = null
    var expire: Int? = null
    var name: String? = null
    var touxiang: String? = null
}
