/*
 * Centered XPopup dialog for typing a chat-group message. Each text change goes to onChange and
 * sets whether the send button is activated. A send tap passes the current text to onSend, clears
 * the field and calls ᔰ.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 群聊输入框：输入变化回调 [onChange]，发送回调 [onSend] 后关闭。
 */
@SuppressLint("ViewConstructor")
class ChatGroupInputDialog(
    context: Context,
    private val onChange: (String) -> Unit,
    private val onSend: (String) -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_chat_group_input

    override fun ᛞ() {
        super.ᛞ()
        val input = ᮎ.findViewById<EditText>(R.id.et_input)
        val send = ᮎ.findViewById<TextView>(R.id.tv_send)
        input.doAfterTextChanged {
            // Activated only while the field holds at least one character.
            send.isActivated = !it.isNullOrEmpty()
            // A null Editable is reported to onChange as the empty string.
            onChange(it?.toString() ?: "")
        }
        send.setOnClickListener {
            onSend(input.text.toString())
            // Clearing fires the text watcher again, so onChange receives "" and the send button
            // goes back to inactive.
            input.setText("")
            ᔰ()
        }
    }

    companion object {
        fun show(activity: Activity?, onChange: (String) -> Unit, onSend: (String) -> Unit): BasePopupView? {
            // Returns null without an activity, otherwise the popup view returned by show.
            activity ?: return null
            return XPopup.Builder(activity).asCustom(ChatGroupInputDialog(activity, onChange, onSend)).show()
        }
    }
}
