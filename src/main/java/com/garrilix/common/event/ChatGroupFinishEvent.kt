package com.garrilix.common.event

/**
 * Posted when a chat group's ad finished, for the page whose hashCode is [fromHashCode].
 */
class ChatGroupFinishEvent(val fromHashCode: Int, val type: Int, val adType: Int, val extra: String? = null)
