/*
 * Tests that clicks in the withdraw task dialog and in the lottery result dialog reach their
 * callbacks through two classes whose names end in Closure. The callback reads those classes from
 * its own stack trace. A further test checks that a BaseItemProvider inflates its layout in the
 * parent's context and keeps its click id lists.
 */
package com.garrilix.feed.ui.dialog

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.feed.AppTestCase
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WovenClickTest : AppTestCase() {

    /** The closures that the click ran through, innermost last. */
    private fun closures() = Thread.currentThread().stackTrace.map { it.className.substringAfterLast('.') }
        .filter { it.endsWith("Closure") }.reversed()

    @Test
    fun taskDialogButtonRunsThroughBothClosures() {
        var seen = emptyList<String>()
        val results = mutableListOf<Int>()
        val dialog = WithdrawTaskDialog.Build().apply {
            setType(1)
            setOnResult {
                results += it
                seen = closures()
            }
        }.build(home, "1.0", 2, 2)
        XPopup.Builder(home).asCustom(dialog).show()
        idle()
        assertEquals("立即提现", dialogText(R.id.tv_button))
        clickInDialog(R.id.tv_button)
        assertEquals(listOf(1), results)
        // ClickThrowingClosure is the outer class and ClickClosure the inner one, each prefixed
        // with its dialog's name and 1.
        assertEquals(listOf("WithdrawTaskDialog1ClickThrowingClosure", "WithdrawTaskDialog1ClickClosure"), seen)
        assertTrue(dialog.isDismiss)
    }

    @Test
    fun lotteryResultButtonsRunThroughTheirListeners() {
        var seen = emptyList<String>()
        var taken = 0
        val take = NineLotteryResultDialog(home, "0.50") {
            taken++
            seen = closures()
        }
        XPopup.Builder(home).asCustom(take).show()
        idle()
        // The amount string is shown as given after a ¥ prefix, with "0.50" kept as it is.
        assertEquals("¥0.50", dialogText(R.id.tv_money))
        clickInDialog(R.id.tv_take)
        assertEquals(listOf("NineLotteryResultDialog1ClickThrowingClosure", "NineLotteryResultDialog1ClickClosure"), seen)
        assertTrue(take.isDismiss)

        val close = NineLotteryResultDialog(home, "0.50") { taken++ }
        XPopup.Builder(home).asCustom(close).show()
        idle()
        // iv_close dismisses without calling the callback, so taken stays at 1 from the first
        // dialog.
        clickInDialog(R.id.iv_close)
        assertTrue(close.isDismiss)
        assertEquals(1, taken)
    }

    @Test
    fun providerInflatesItsLayoutInTheParentsContextAndKeepsLiveIdLists() {
        val provider = object : BaseItemProvider<String>() {
            override fun getLayoutId() = R.layout.item_red_paper
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.getView<TextView>(R.id.tv_name).text = item
            }
        }
        val parent: ViewGroup = FrameLayout(home)
        val holder = provider.createViewHolder(parent, 0)
        // The item view takes the parent's context, so its context is the activity itself.
        assertSame(home, holder.itemView.context)
        provider.convert(holder, "红包福利群")
        assertEquals("红包福利群", holder.getView<TextView>(R.id.tv_name).text.toString())
        // The lists are live: adding to a returned list changes what the next call returns.
        provider.clickViewIdList().add(R.id.tv_name)
        provider.longClickViewIdList().add(R.id.tv_status)
        assertEquals(listOf(R.id.tv_name), provider.clickViewIdList())
        assertEquals(listOf(R.id.tv_status), provider.longClickViewIdList())
    }
}
