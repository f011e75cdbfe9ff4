/*
 * Runs the home page's withdraw dialog against the in-process server. Each test seeds the balance
 * and bound pay types, picks an amount, taps withdraw and idles the main looper so the ad closes,
 * then checks what the server recorded. Big amounts, unbound accounts and phone withdraws each add
 * a step before the withdrawal lands.
 */
package com.garrilix.feed.ui.fragment

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.common.withdraw.R
import com.garrilix.common.dialog.CommonAlertDialog
import com.garrilix.feed.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** BaseWithdrawDialogFragment's flow, as the home page's withdraw dialog runs it. */
class WithdrawFlowTest : AppTestCase() {

    private fun open(balanceCents: Int, vararg boundPayTypes: Int): FeedWithdrawFragment {
        server.balanceCents = balanceCents
        // Adds to the server's set rather than replacing it; with no vararg given, no pay type is
        // bound.
        server.boundPayTypes += boundPayTypes.toList()
        return openWithdraw()
    }

    /** Selects the amount and taps withdraw; the ad closes once the test idles. */
    private fun FeedWithdrawFragment.withdraw(index: Int = 0) {
        // The holder must already be laid out at that position or !! throws. The server's amount
        // list puts 30 cents at index 0 and the 5000-cent big amount at index 3.
        mDatabind.recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        mDatabind.tvWithdraw.performClick()
    }

    @Test
    fun coveredAmountIsWithdrawnAfterTheAd() {
        val page = open(1000, 1)
        page.withdraw()
        assertTrue(server.withdrawals.isEmpty())
        idle()
        assertEquals(listOf(30), server.withdrawals)
        // Index 0 is 30 cents and needs no video, so 1000 - 30 = 970.
        assertEquals(970, server.balanceCents)
        assertEquals(true, page.viewModel.getWithdrawSuccessEvent().value)
    }

    @Test
    fun bigAmountIsVerifiedOnce() {
        val page = open(20000, 1)
        page.withdraw(3)
        idle()
        val verify = ShadowDialog.getLatestDialog() as CommonAlertDialog
        assertTrue(verify.findViewById<TextView>(R.id.tv_msg).text.startsWith("大额提现需验证身份"))
        assertTrue(server.withdrawals.isEmpty())
        verify.findViewById<View>(R.id.verify_btn).performClick()
        idle()
        assertEquals(listOf(5000), server.withdrawals)

        page.withdraw(3)
        idle()
        assertEquals(listOf(5000, 5000), server.withdrawals)
        // There were two big withdrawals but only one verify dialog, so the second went straight
        // through.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is CommonAlertDialog })
    }

    @Test
    fun unboundAccountIsBoundThroughSignInThenWithdrawn() {
        val page = open(1000)
        page.withdraw()
        idle()
        assertTrue(server.withdrawals.isEmpty())
        // No pay type is bound, so the server refuses type 1 with CODE_PAY_UNBOUND and the page
        // shows this failure dialog.
        assertEquals("微信打款失败", dialogText(R.id.tv_title))
        clickInDialog(R.id.btn_bind)
        assertEquals(setOf(1), server.boundPayTypes)
        assertEquals(listOf(30), server.withdrawals)
    }

    @Test
    fun phoneWithdrawAsksForPhoneStateFirst() {
        val page = open(1000)
        page.mDatabind.tabs.tabCoinBg.performClick()
        page.withdraw()
        idle()
        val request = shadowOf(home).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains("android.permission.READ_PHONE_STATE"))
        assertTrue(server.withdrawals.isEmpty())
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        // With no pay type bound, this passes only as a phone withdraw, which the server lets skip
        // the binding check.
        assertEquals(listOf(30), server.withdrawals)
    }

    @Test
    fun closingTellsTheDismissListenerWhichRefreshesTheHomePage() {
        val page = open(1000, 1)
        server.nickname = "新名字"
        page.mDatabind.ivClose.performClick()
        idle()
        assertEquals("新名字", home.findViewById<TextView>(com.garrilix.feed.R.id.tv_name).text.toString())
    }
}
