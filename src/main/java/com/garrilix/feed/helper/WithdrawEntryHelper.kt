package com.garrilix.feed.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.helper.ToastHelper
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import unnamed.DialogDismissListener
import unnamed.FeedHomeHost
import unnamed.GroupHelper

/**
 * The way into the withdraw dialog: it opens once enough red packets were received.
 */
class WithdrawEntryHelper private constructor() {

    /** From the home page: short of red packets, says how many and opens the first group. */
    fun withdraw(
        activity: Activity,
        host: FeedHomeHost,
        balance: Double,
        totalNum: Int,
        lqNum: Int,
        firstItemType: Int,
        firstItemName: String?
    ) {
        // For example, totalNum 5 and lqNum 3: the toast asks for 2 more, the first group opens,
        // and no dialog is shown.
        if (lqNum < totalNum) {
            ToastHelper.showToast("再领${totalNum - lqNum}个红包即可提现")
            GroupHelper.join(activity, firstItemType, firstItemName)
            return
        }
        // This cast throws ClassCastException unless the activity is a FragmentActivity.
        showDialog(activity as FragmentActivity) { host.onRefreshRequested() }
    }

    /** From a chat group: short of red packets, says how many. */
    fun showWithdraw(
        activity: Activity?,
        fragment: Fragment,
        balance: Double,
        tixianMoney: Int,
        receiveRedMoney: Int,
        withdrawCallback: () -> Unit
    ) {
        // Equal counts already pass.
        if (receiveRedMoney < tixianMoney) {
            ToastHelper.showToast("再领${tixianMoney - receiveRedMoney}个红包即可提现")
            return
        }
        // requireActivity() throws if the fragment is not attached.
        showDialog(fragment.requireActivity(), withdrawCallback)
    }

    private fun showDialog(activity: FragmentActivity, onDismiss: () -> Unit) {
        val dialog = FeedWithdrawFragment.obtain()
        dialog.setDismissListener(object : DialogDismissListener {
            // Each dialog gets its own listener, and every dismissal runs onDismiss.
            override fun onDismiss() = onDismiss()
        })
        dialog.showDialog(activity.supportFragmentManager)
    }

    companion object {
        /**
         * Created on first use; lazy's default synchronized mode keeps it to one instance across
         * threads.
         */
        private val singleton by lazy { WithdrawEntryHelper() }

        fun getInstance() = singleton
    }
}
