/*
 * Holds a right-side text message: its text, name, touxiang and a nullable integer type.
 */
package com.garrilix.feed.chat_group.bean

class MessageRightTextBean {
    var msg: String? = null
    var name: String? = null
    var touxiang: String? = null
    var type: Int? = null
}
