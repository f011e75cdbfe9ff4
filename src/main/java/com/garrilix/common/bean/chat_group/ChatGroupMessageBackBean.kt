package com.garrilix.common.bean.chat_group

/** The answer to a sent message. */
class ChatGroupMessageBackBean(var list: List<ChatGroupMessageBean>? = null)
