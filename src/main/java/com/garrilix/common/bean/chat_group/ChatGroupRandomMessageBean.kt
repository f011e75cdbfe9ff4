package com.garrilix.common.bean.chat_group

/** A message from the group's members. */
class ChatGroupRandomMessageBean(var list: List<ChatGroupMessageBean>? = null)
