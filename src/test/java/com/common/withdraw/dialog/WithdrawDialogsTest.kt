/*
 * Robolectric tests of three withdraw dialogs shown through XPopup over the home activity. Each
 * dialog is shown with show() and clicked with clickInDialog, and every callback appends to
 * results. Each test then checks the whole ordered list its dialogs reported.
 */
package com.common.withdraw.dialog

import android.view.View
import android.widget.ImageView
import com.common.withdraw.R
import com.garrilix.feed.AppTestCase
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WithdrawDialogsTest : AppTestCase() {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private val results = mutableListOf<Int>()

    /**
     * Idles the main looper after show(), so the popup is on screen before its views are read.
     */
    private fun show(popup: BasePopupView) = XPopup.Builder(home).asCustom(popup).show().also { idle() }

    private fun shownIcon(id: Int) = shadowOf(dialog.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun payBindShowsItsPayTypeAndReportsTheBind() {
        var cancelled = false
        // Pay type 2 with a cancel callback: bind reports 2 and dismisses, and cancel is not
        // called.
        val alipay = show(PayBindDialog(home, 2, { results += it }, { cancelled = true }))
        assertEquals(R.mipmap.withdraw_zfb, shownIcon(R.id.iv_pay_type))
        assertEquals("支付宝打款失败", dialogText(R.id.tv_title))
        assertTrue(dialogText(R.id.tv_content).contains("未绑定支付宝"))
        clickInDialog(R.id.btn_bind)
        assertEquals(listOf(2), results)
        assertTrue(alipay.isDismiss)
        assertFalse(cancelled)

        // Built without a cancel callback, so cancel only dismisses and reports nothing.
        val wechat = show(PayBindDialog(home, 1, { results += it }))
        assertEquals(R.mipmap.withdraw_wx, shownIcon(R.id.iv_pay_type))
        assertEquals("微信打款失败", dialogText(R.id.tv_title))
        clickInDialog(R.id.btn_cancel)
        assertTrue(wechat.isDismiss)

        show(PayBindDialog(home, 1, { results += it }, { cancelled = true }))
        clickInDialog(R.id.btn_cancel)
        assertTrue(cancelled)
        assertEquals(listOf(2), results)
    }

    @Test
    fun selectPayTypeStartsOnAlipayAndReportsTheChoice() {
        show(WithdrawSelectPayTypeDialog(home, 1.0) { results += it })
        assertTrue(dialog.findViewById<View>(R.id.layout_zfb).isSelected)
        assertFalse(dialog.findViewById<View>(R.id.layout_wx).isSelected)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_zfb_checked).visibility)
        clickInDialog(R.id.layout_wx)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.iv_wx_checked).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.iv_zfb_checked).visibility)
        clickInDialog(R.id.btn_confirm)

        show(WithdrawSelectPayTypeDialog(home, 1.0) { results += it })
        clickInDialog(R.id.btn_confirm)
        show(WithdrawSelectPayTypeDialog(home, 1.0) { results += it })
        clickInDialog(R.id.btn_cancel)
        // Confirming after picking layout_wx reports 1, confirming the default layout_zfb reports
        // 2, and cancelling reports 0.
        assertEquals(listOf(1, 2, 0), results)
    }

    @Test
    fun tipShowsBalanceOrChancesAndReports() {
        show(WithdrawTipDialog(home, 0) { results += it })
        assertEquals("账户红包余额不足", dialogText(R.id.tv_title))
        clickInDialog(R.id.btn_confirm)
        show(WithdrawTipDialog(home, 1) { results += it })
        assertEquals("可提现次数不足", dialogText(R.id.tv_title))
        clickInDialog(R.id.btn_cancel)
        // Both buttons report 0 for either tip type; the type only changes the title.
        assertEquals(listOf(0, 0), results)
    }
}
