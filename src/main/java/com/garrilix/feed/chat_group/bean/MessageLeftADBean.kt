/*
 * Holds a left-side ad message: its text, sender name and touxiang, all nullable.
 */
package com.garrilix.feed.chat_group.bean

class MessageLeftADBean {
    var msg: String? = null
    var name: String? = null
    var touxiang: String? = null
}
