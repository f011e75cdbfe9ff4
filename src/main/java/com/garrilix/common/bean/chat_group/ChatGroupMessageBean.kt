package com.garrilix.common.bean.chat_group

/**
 * One chat message as the server sends it. [type] 1: red envelope, 2: someone else's text,
 * 3: the user's own text, 4: ad. [hb_status] 1: claimable, 2: claimed, 3: expired, 4: invalid,
 * 5: run out. [hb_type] 1: after an ad, 2: at once (or after a short ad when [ad_status] is 1),
 * 3 and 4: newcomers' envelopes, 3 after an ad, 4 after an expiry check; [expire] is in seconds.
 */
class ChatGroupMessageBean(
    var type: Int? = null,
    var msg: String? = null,
    var name: String? = null,
    var touxiang: String? = null,
    var hongbao_id: String? = null,
    var hb_type: Int? = null,
    var hb_status: Int? = null,
    var ad_status: Int? = null,
    var expire: Int? = null,
    var group_type: Int? = null
)
