/*
 * Answer of newerRedExpire: whether the newcomer's red envelope has expired.
 */
package com.garrilix.common.bean.chat_group

class ChatGroupNewerRedExpireBean(var is_expire: Boolean? = null)
