/*
 * Shows the result of taking a chat-group red packet, parsed from the JSON string argument
 * chat_group_take_red_result. Tapping take sets RESULT_OK on the host activity with the amount as
 * the chat_group_get_money extra, then finishes that activity.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.feed.R
import unnamed.JsonUtil

/**
 * 红包领取结果页：收下后把金额交回群聊页。
 */
class ChatGroupResultFragment : Fragment(R.layout.fragment_chat_group_result) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If result is null, the title falls back to 恭喜获得红包, and the money text and the returned
        // extra are both null.
        val result = JsonUtil.fromJson(arguments?.getString("chat_group_take_red_result"), ChatGroupResultBean::class.java)
        // Only is_newer_red exactly true picks the newcomer title; false or null pick the general
        // one.
        view.findViewById<TextView>(R.id.tv_title).text = if (result?.is_newer_red == true) "新人专享红包" else "恭喜获得红包"
        view.findViewById<TextView>(R.id.tv_money).text = result?.hongbao_money
        view.findViewById<View>(R.id.tv_take).setOnClickListener {
            requireActivity().apply {
                // The amount goes back as the raw hongbao_money string, unchanged from the parsed
                // result.
                setResult(Activity.RESULT_OK, Intent().putExtra("chat_group_get_money", result?.hongbao_money))
                finish()
            }
        }
    }
}
