/*
 * Centered XPopup dialog that tells how many more video red packets are needed before a cash
 * payout and how many payout chances remain today; its confirm button calls ᔰ.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * 现金打款任务未完成：还差几个视频，今日还剩几次打款机会。
 */
@SuppressLint("ViewConstructor")
class ChatGroupMoneyWithdrawTipDialog(
    context: Context,
    private val videosLeft: Int,
    private val chancesLeft: Int
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_chat_group_money_tip

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // Both counts are printed as given, e.g. videosLeft 3 and chancesLeft 2 give
        // 再领3个视频红包即可现金打款 and 今日剩余2次打款机会 on a second line.
        ᮎ.findViewById<TextView>(R.id.tv_content).text = "再领${videosLeft}个视频红包即可现金打款\n今日剩余${chancesLeft}次打款机会"
        ᮎ.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { ᔰ() }
    }

    companion object {
        fun show(activity: Activity?, videosLeft: Int, chancesLeft: Int) {
            // A null activity shows nothing.
            activity ?: return
            XPopup.Builder(activity).asCustom(ChatGroupMoneyWithdrawTipDialog(activity, videosLeft, chancesLeft)).show()
        }
    }
}
