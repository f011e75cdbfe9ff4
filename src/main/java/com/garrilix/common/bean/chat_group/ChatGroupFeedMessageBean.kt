package com.garrilix.common.bean.chat_group

/** An ad message for the chat. */
class ChatGroupFeedMessageBean(var list: List<ChatGroupMessageBean>? = null)
