package com.garrilix.common.bean.chat_group

/** The next red envelope, or [finish] when the group has none left. */
class ChatGroupGetNextRedBean(var finish: Boolean? = null, var list: List<ChatGroupMessageBean>? = null)
