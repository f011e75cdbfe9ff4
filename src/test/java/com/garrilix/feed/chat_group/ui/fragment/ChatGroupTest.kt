/*
 * Robolectric tests of the chat group page. Each test opens a group by tapping a row of the home
 * list and then following the BaseReplaceFragmentActivity that the tap started. It reads the
 * ChatGroupFragment's MultiTypeAdapter items and drives the page with clicks, looper time and the
 * local server's state. Messages, envelope expiry and ad transitions are timed, so the tests
 * advance the looper by set seconds with idle, or poll with idleUntil. Home row 1 opens server
 * group 2.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.feed.AppTestCase
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChatGroupTest : AppTestCase() {

    /** The group of the home page's item [index], opened by tapping it. */
    private fun openGroup(index: Int): BaseReplaceFragmentActivity {
        // The row must already be bound: findViewHolderForAdapterPosition returns null otherwise,
        // and !! then fails the test.
        home.findViewById<RecyclerView>(R.id.rv_red_paper).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return follow(home, BaseReplaceFragmentActivity::class.java)
    }

    /**
     * Assumes the activity hosts exactly one fragment; single() throws otherwise.
     */
    private val BaseReplaceFragmentActivity.chat get() = supportFragmentManager.fragments.single() as ChatGroupFragment

    private fun ChatGroupFragment.items() = (mDatabind.rvMessage.adapter as MultiTypeAdapter).items

    private fun ChatGroupFragment.envelopes() = items().filterIsInstance<MessageLeftRedEnvelopeBean>()

    private fun ChatGroupFragment.tap(item: Any) {
        // Finds the row by the item's index in the adapter list. An item no longer listed gives
        // -1, no holder is found and !! fails.
        mDatabind.rvMessage.findViewHolderForAdapterPosition(items().indexOf(item))!!.itemView.performClick()
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun onlyTheLegalJumpOpensTheGroupWithAllItsMessages() {
        // A fragment started directly, without the home row's tap, is rejected: following its
        // start intent throws IllegalAccessError.
        val unchecked = ChatGroupFragment().apply { arguments = bundleOf("chat_group_type" to 2, "chat_group_name" to "红包福利群") }
        BaseReplaceFragmentActivity.startFragment(unchecked, home)
        assertThrows(IllegalAccessError::class.java) { follow(home, BaseReplaceFragmentActivity::class.java) }

        // Adds messages of types 3, 4 and 5. The item classes must still be exactly the four known
        // beans, so type 5 adds no kind of its own.
        server.groups[2]!!.messages += ChatGroupMessageBean(type = 3, msg = "我来了", name = "我")
        server.groups[2]!!.messages += ChatGroupMessageBean(type = 4, msg = "看视频领现金", name = "推广")
        server.groups[2]!!.messages += ChatGroupMessageBean(type = 5, msg = "新版本才能看的消息", name = "群主")
        val page = openGroup(1)
        assertEquals("红包福利群(1024)", page.findViewById<TextView>(R.id.tv_group_name).text.toString())
        val kinds = page.chat.items().map { it!!.javaClass }.toSet()
        val all = setOf(MessageLeftTextBean::class.java, MessageRightTextBean::class.java, MessageLeftRedEnvelopeBean::class.java, MessageLeftADBean::class.java)
        assertEquals(all, kinds)
        assertEquals("0/3", page.chat.mDatabind.includeMoneyWithdrawProgress.tvProgress.text.toString())
    }

    @Test
    fun theGroupStaysAfterThePageIsRecreated() {
        // A second controller is built from the opened page's intent and recreated; the group name
        // must survive the recreation.
        val again = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, openGroup(1).intent)
        again.setup().recreate()
        idle()
        assertEquals("红包福利群(1024)", again.get().findViewById<TextView>(R.id.tv_group_name).text.toString())
    }

    @Test
    fun sendingNeedsTextThenShowsItAndSendsIt() {
        val chat = openGroup(1).chat
        chat.mDatabind.includeInput.tvSend.performClick()
        // Send with empty input only shows a toast. Text goes in through the dialog that the input
        // bar opens.
        assertEquals("说点什么吧～", toast())
        chat.mDatabind.includeInput.root.performClick()
        // One second lets the input dialog show before its EditText is read.
        idle(1)
        dialog.findViewById<EditText>(R.id.et_input).setText("大家好")
        clickInDialog(R.id.tv_send)
        val mine = chat.items().filterIsInstance<MessageRightTextBean>().single()
        assertEquals("大家好", mine.msg)
        assertEquals(homeText(R.id.tv_name), mine.name)
        // The server stores the sent text as a type 3 message, and a left-side reply echoing it
        // arrives last.
        assertEquals("大家好", server.groups[2]!!.messages.single { it.type == 3 }.msg)
        assertEquals("收到：大家好", (chat.items().last() as MessageLeftTextBean).msg)
    }

    @Test
    fun randomMessagesArriveAndAnAdFollowsEveryThird() {
        val chat = openGroup(1).chat
        val size = chat.items().size
        // Nothing arrives within 4 seconds and one message arrives at 5. By 15 seconds the list
        // has grown by 4 with an ad last: three random messages plus the ad after the third.
        idle(4)
        assertEquals(size, chat.items().size)
        idle(1)
        assertEquals(size + 1, chat.items().size)
        idle(10)
        assertEquals(size + 4, chat.items().size)
        assertTrue(chat.items().last() is MessageLeftADBean)
    }

    @Test
    fun plainEnvelopeIsClaimedAtOnceAndOnlyOnce() {
        val chat = openGroup(1).chat
        val envelope = chat.envelopes().first { it.hb_type == 2 }
        chat.tap(envelope)
        // Shows (balanceCents - 30) / 100 to two decimals; for example, a balance of 130 cents
        // shows +1.00.
        assertEquals("+%.2f".format((server.balanceCents - 30) / 100.0), dialogText(R.id.tv_money))
        assertEquals(1, server.redReceived)
        clickInDialog(R.id.iv_close)
        chat.tap(envelope)
        // A second tap on the same envelope is refused with a toast.
        assertEquals("该红包已领取！", toast())
    }

    @Test
    fun adEnvelopeGoesThroughTheTransitionAndTheResultPage() {
        val page = openGroup(1)
        page.chat.tap(page.chat.envelopes().first { it.hb_type == 1 })
        assertEquals("即将进入广告，看完领红包", dialogText(R.id.tv_tip))
        // After the 2-second transition, the page starts the result activity for a result. The
        // test builds that activity from the intent, taps take and passes its result back with
        // receiveResult.
        idle(2)
        val request = shadowOf(page).nextStartedActivityForResult
        val result = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, request.intent).setup().get()
        val money = result.findViewById<TextView>(R.id.tv_money).text.toString()
        result.findViewById<TextView>(R.id.tv_take).performClick()
        shadowOf(page).receiveResult(request.intent, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        idle()
        // The dialog repeats the result page's money with a plus sign, and the server counts one
        // group video.
        assertEquals("+$money", dialogText(R.id.tv_money))
        assertEquals(1, server.groupVideos)
    }

    @Test
    fun newcomerEnvelopesCheckTheirExpiry() {
        // With hbType 3, the newcomer envelope opens the result page with the newcomer title.
        server.envelopes.getValue(server.newerRedId).hbType = 3
        val page = openGroup(0)
        page.chat.tap(page.chat.envelopes().single())
        idle(2)
        val request = shadowOf(page).nextStartedActivityForResult
        val result = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, request.intent).setup().get()
        assertEquals("新人专享红包", result.findViewById<TextView>(R.id.tv_title).text.toString())

        // As hbType 4, unclaimed, with expireAt 0: tapping sets hb_status to 3, the same status an
        // expired speed-group envelope reaches.
        val newer = server.envelopes.getValue(server.newerRedId)
        newer.hbType = 4
        newer.claimed = false
        newer.expireAt = 0
        val chat = openGroup(0).chat
        chat.tap(chat.envelopes().single())
        assertEquals(3, chat.envelopes().single().hb_status)
    }

    @Test
    fun pullingAddsOlderMessagesInFront() {
        val chat = openGroup(1).chat
        val size = chat.items().size
        // The refresh listener is a private field, so it is read by reflection and called the way
        // a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(chat.mDatabind.pullRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // Two older messages are put in front, and the first of them is now at position 0.
        assertEquals(size + 2, chat.items().size)
        assertEquals("昨天的红包好大", (chat.items().first() as MessageLeftTextBean).msg)
    }

    @Test
    fun speedGroupEnvelopeExpiresAndTheNextComes() {
        // Shortens the only 30-second envelope to 1 second. The expiry is finished off the main
        // looper, so the test polls with idleUntil.
        server.envelopes.values.single { it.lifeSeconds == 30 }.lifeSeconds = 1
        val chat = openGroup(2).chat
        val first = chat.envelopes().single()
        idleUntil { chat.envelopes().size == 2 }
        assertEquals(3, first.hb_status)
    }

    @Test
    fun withdrawOpensOnceTheRedPacketTaskIsDone() {
        // With 2 red packets received, withdraw only shows a toast that one more is needed.
        // Claiming a plain envelope makes 3 and opens FeedWithdrawFragment.
        server.redReceived = 2
        val page = openGroup(1)
        page.chat.mDatabind.includeUserMoney.tvWithdraw.performClick()
        assertEquals("再领1个红包即可提现", toast())
        page.chat.tap(page.chat.envelopes().first { it.hb_type == 2 })
        clickInDialog(R.id.iv_close)
        page.chat.mDatabind.includeUserMoney.tvWithdraw.performClick()
        idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is FeedWithdrawFragment })
    }

    @Test
    fun cashWithdrawFollowsChancesTaskAndVideos() {
        // Each call opens group 1 anew and waits one second before tapping cash withdraw.
        fun cashWithdraw(): BaseReplaceFragmentActivity = openGroup(1).also {
            idle(1)
            it.chat.mDatabind.includeMoneyWithdrawProgress.tvCashWithdraw.performClick()
            idle()
        }
        // The checks come in this order: no payouts left, then no videos needed, then videos
        // missing. The dialog shows 3 - 1 = 2 videos still needed and the 2 payouts left.
        server.payoutsLeft = 0
        cashWithdraw()
        assertEquals("今日打款机会已用完，请明日再来！", toast())
        server.payoutsLeft = 2
        server.groupVideosNeeded = 0
        cashWithdraw()
        assertEquals("暂无现金打款任务！", toast())
        server.groupVideosNeeded = 3
        server.groupVideos = 1
        cashWithdraw()
        assertEquals("再领2个视频红包即可现金打款\n今日剩余2次打款机会", dialogText(R.id.tv_content))

        // With all 3 videos watched, a NineLotteryFragment opens. Drawing and taking uses one
        // payout (2 down to 1), and the progress reads 0/3 again.
        server.groupVideos = 3
        val page = cashWithdraw()
        val lottery = page.supportFragmentManager.fragments.filterIsInstance<NineLotteryFragment>().single()
        lottery.requireView().findViewById<TextView>(R.id.tv_draw).performClick()
        idle()
        clickInDialog(R.id.tv_take)
        assertEquals(1, server.payoutsLeft)
        assertEquals("0/3", page.chat.mDatabind.includeMoneyWithdrawProgress.tvProgress.text.toString())
    }
}
