/*
 * Tests of FeedWithdrawFragment opened through openWithdraw, which first sets the server's
 * received red packets to the number needed. Each test sets a balance in cents and binds pay type
 * 1 before the page opens. It then drives the amount list, the withdraw button and the dialogs,
 * and checks the server's ad rewards, video counts and withdrawals.
 */
package com.garrilix.feed.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppHolder
import com.garrilix.feed.AppTestCase
import com.garrilix.feed.R
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FeedWithdrawPageTest : AppTestCase() {

    private fun open(balanceCents: Int): FeedWithdrawFragment {
        server.balanceCents = balanceCents
        server.boundPayTypes += 1
        return openWithdraw()
    }

    private fun FeedWithdrawFragment.item(index: Int) = mDatabind.recycler.findViewHolderForAdapterPosition(index)!!.itemView

    private fun FeedWithdrawFragment.tapWithdraw() {
        mDatabind.tvWithdraw.performClick()
        idle()
    }

    @Test
    fun pageShowsAmountsSelectionButtonAndTabs() {
        val page = open(50)
        // 50 cents shows as 0.5. Four amounts are listed, the first is selected and the button
        // shows the withdraw-now text.
        assertEquals("0.5", page.mDatabind.tvMoney.text.toString())
        assertEquals(4, page.mDatabind.recycler.adapter!!.itemCount)
        assertTrue(page.item(0).isSelected)
        assertEquals("立即提现", page.mDatabind.tvWithdraw.text.toString())

        page.item(1).performClick()
        idle()
        assertTrue(page.item(1).isSelected)
        assertFalse(page.item(0).isSelected)
        // Selecting the second amount changes the button to the earn-money text, with the withdraw
        // ad icon at its start.
        assertEquals("快速赚钱", page.mDatabind.tvWithdraw.text.toString())
        val adIcon = page.mDatabind.tvWithdraw.compoundDrawablesRelative[0]
        assertEquals(R.mipmap.icon_withdraw_ad, shadowOf(adIcon).createdFromResId)

        val tabs = page.mDatabind.tabs
        // Cash starts selected. Tapping the coin background selects coin and deselects cash, and
        // each side changes both its background and its edge view.
        assertTrue(tabs.tabCashBg.isSelected && tabs.tabCashRight.isSelected)
        assertFalse(tabs.tabCoinBg.isSelected || tabs.tabCoinLeft.isSelected)
        tabs.tabCoinBg.performClick()
        assertTrue(tabs.tabCoinBg.isSelected && tabs.tabCoinLeft.isSelected)
        assertFalse(tabs.tabCashBg.isSelected || tabs.tabCashRight.isSelected)
    }

    @Test
    fun shortBalanceEarnsARedPacketThroughAnAd() {
        val page = open(0)
        // With a zero balance, withdraw plays a 2-second ad transition and then credits a red
        // packet. The server's adRewardsLeft reads 2 afterwards, and the dialog shows the new
        // balance to two decimals.
        page.tapWithdraw()
        assertEquals("即将进入广告，看完领红包", dialogText(R.id.tv_tip))
        idle(2)
        assertEquals(2, server.adRewardsLeft)
        val credited = "+%.2f".format(server.balanceCents / 100.0)
        assertEquals(credited, dialogText(R.id.tv_money))

        clickInDialog(R.id.tv_hide)
        val overlay = page.mDatabind.includeRed
        assertEquals(View.VISIBLE, overlay.root.visibility)
        assertEquals(credited, overlay.tvRedMoney.text.toString())
        // Robolectric's windows report GONE, so the view never tells Lottie that it shows.
        overlay.animView.drawable.setVisible(true, false)
        // The overlay hides itself off the main looper, so the test polls. The page balance then
        // equals the server's cents over 100.
        idleUntil { overlay.root.visibility == View.GONE }
        assertEquals((server.balanceCents / 100.0).toString(), page.mDatabind.tvMoney.text.toString())
    }

    @Test
    fun redPacketJoinsTheGroupLastJoined() {
        val page = open(0)
        // Tapping home row 1 records that group as the last joined. Its start intent is consumed
        // so that the next one read comes from the join.
        home.findViewById<RecyclerView>(R.id.rv_red_paper).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(home).nextStartedActivity
        page.tapWithdraw()
        idle(2)
        // Joining from the red packet dialog opens that group and removes the withdraw fragment.
        clickInDialog(R.id.tv_join)
        val group = shadowOf(home).nextStartedActivity
        assertEquals(BaseReplaceFragmentActivity::class.java.name, group.component!!.className)
        assertEquals("红包福利群", group.getBundleExtra("arguments")!!.getString("chat_group_name"))
        assertFalse(page.isAdded)
    }

    @Test
    fun noAdRewardsLeftToastsAndCloses() {
        // With no ad rewards left, withdraw shows a toast and the fragment is removed.
        server.adRewardsLeft = 0
        val page = open(0)
        page.tapWithdraw()
        assertEquals("今日红包已发放完", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isAdded)
    }

    @Test
    fun amountNeedingVideosCountsThemThenWithdraws() {
        val page = open(1000)
        // The second amount needs 2 videos. Each button click counts one on the server until the
        // button shows withdraw-now, and a third click withdraws 100 cents.
        page.item(1).performClick()
        page.tapWithdraw()
        assertEquals("再看2个视频即可提现（0/2）", dialogText(R.id.tv_progress))
        clickInDialog(R.id.tv_button)
        assertEquals(1, server.amounts[1].dayVideo)
        assertEquals("再看1个视频即可提现（1/2）", dialogText(R.id.tv_progress))
        clickInDialog(R.id.tv_button)
        assertEquals("立即提现", dialogText(R.id.tv_button))
        assertTrue(server.withdrawals.isEmpty())
        clickInDialog(R.id.tv_button)
        assertEquals(listOf(100), server.withdrawals)
    }

    @Test
    fun aReloadWithFewerAmountsLeavesNothingSelectedToWithdraw() {
        val page = open(1000)
        page.item(2).performClick()
        page.tapWithdraw()
        // Removes index 3 before index 1 so that both indexes stay valid, leaving 2 amounts. The
        // video click reloads the list, the selected index 2 no longer exists, and the next
        // withdraw sends nothing.
        server.amounts.removeAt(3)
        server.amounts.removeAt(1)
        clickInDialog(R.id.tv_button)
        assertEquals(2, page.mDatabind.recycler.adapter!!.itemCount)
        page.tapWithdraw()
        assertTrue(server.withdrawals.isEmpty())
    }

    @Test
    fun successShowsThePaymentAndReloadsTheBalance() {
        val page = open(1000)
        page.tapWithdraw()
        // The first amount pays 30 cents, shown as ¥0.3. The reloaded balance is 1000 - 30 = 970
        // cents, shown as 9.7.
        assertEquals("¥0.3", dialogText(R.id.tv_money))
        clickInDialog(R.id.tv_button)
        assertEquals("9.7", page.mDatabind.tvMoney.text.toString())
    }

    @Test
    fun ruleAndDetailOpenTheirLinksOnlyWhenLoggedIn() {
        val page = open(0)
        page.mDatabind.tvRule.performClick()
        // The page is logged in by the first start's WeChat sign-in, which open() leaves on. Once
        // isLogin is cleared, neither entry starts anything.
        assertEquals("https://www.example.com/withdraw/rule", shadowOf(home).nextStartedActivity.getStringExtra("Url"))
        page.mDatabind.tvDetail.performClick()
        assertEquals("https://www.example.com/withdraw/detail", shadowOf(home).nextStartedActivity.getStringExtra("Url"))
        AppHolder.isLogin = false
        page.mDatabind.tvRule.performClick()
        page.mDatabind.tvDetail.performClick()
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
