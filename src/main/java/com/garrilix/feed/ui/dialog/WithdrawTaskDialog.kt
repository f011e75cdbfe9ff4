/*
 * Centered XPopup dialog for a withdraw's video task, created only through Build. It shows a coin
 * or cash title with the amount, how many more videos to watch and the watched/needed count. The
 * button reads 立即提现 once enough videos are watched. The button and the close icon both go through
 * close, which calls ᔰ and then onResult with 1 or 0.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 提现视频任务：已看/需看视频数。按钮回调 1（看视频或提现），关闭回调 0。
 */
@SuppressLint("ViewConstructor")
class WithdrawTaskDialog private constructor(
    activity: Activity,
    private val type: Int,
    private val money: String,
    private val dayVideo: Int,
    private val needVideo: Int,
    private val onResult: (Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_withdraw_task

    @SuppressLint("SetTextI18n")
    override fun ᛞ() {
        super.ᛞ()
        // type 0 gives the coin title; any other value, including Build's default 1, gives the
        // cash one, e.g. type 0 and money "10" show 金币提现10元.
        ᮎ.findViewById<TextView>(R.id.tv_title).text = (if (type == 0) "金币提现" else "现金提现") + money + "元"
        // e.g. dayVideo 2 and needVideo 5 give 再看3个视频即可提现（2/5）.
        ᮎ.findViewById<TextView>(R.id.tv_progress).text = "再看${needVideo - dayVideo}个视频即可提现（$dayVideo/$needVideo）"
        ᮎ.findViewById<TextView>(R.id.tv_button).apply {
            // dayVideo equal to needVideo already counts as done, e.g. 5 of 5 shows 立即提现.
            text = if (dayVideo >= needVideo) "立即提现" else "看视频"
            // Reports 1 whichever label is shown.
            setOnClickListener(WithdrawTaskDialog1 { close(1) })
        }
        ᮎ.findViewById<View>(R.id.iv_close).setOnClickListener { close(0) }
    }

    /**
     * Calls ᔰ before onResult, so the callback runs after the dialog's own step.
     */
    private fun close(result: Int) {
        ᔰ()
        onResult(result)
    }

    /** [setType] 0: the coin tab, 1: the cash tab. */
    class Build {
        private var type = 1
        /**
         * The default callback does nothing with the result, so a dialog built without setOnResult
         * reports to no one.
         */
        private var onResult: (Int) -> Unit = {}

        fun setType(type: Int) {
            this.type = type
        }

        fun setOnResult(onResult: (Int) -> Unit) {
            this.onResult = onResult
        }

        /**
         * type and onResult are read at build time, so setter calls made afterwards do not reach a
         * dialog already built.
         */
        fun build(activity: Activity, money: String, dayVideo: Int, needVideo: Int) =
            WithdrawTaskDialog(activity, type, money, dayVideo, needVideo, onResult)
    }
}
