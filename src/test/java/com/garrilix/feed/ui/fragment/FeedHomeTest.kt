/*
 * Tests of the home page that AppTestCase builds lazily. Its user, balance, groups, ads and WeChat
 * login come from the local server and the app config, so most tests set server fields and switch
 * off the automatic WeChat sign-in before first touching home. EventBus events are posted and the
 * looper idled so subscribers update the page. Pausing and resuming the activity also reloads it.
 */
package com.garrilix.feed.ui.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppHolder
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.UserInfoEvent
import com.garrilix.common.event.WechatEvent
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.AppTestCase
import com.garrilix.feed.MainActivity
import com.garrilix.feed.R
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigHolder
import unnamed.UserInfoManager

class FeedHomeTest : AppTestCase() {

    private fun withoutWechatLogin() {
        // Switched off before home is built, the first start stays logged out and shows the guest
        // name.
        AppConfigHolder.config.isIs_show_wechat_sign_in = false
    }

    private fun post(event: Any) {
        EventBus.getDefault().post(event)
        idle()
    }

    /**
     * Counts every dialog shown so far whose content's first child is a TextView that starts with
     * the interstitial ad text.
     */
    private fun interstitials() = ShadowDialog.getShownDialogs().count {
        (it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? TextView)?.text?.startsWith("插屏广告") == true
    }

    private fun group(index: Int) = home.findViewById<RecyclerView>(R.id.rv_red_paper).findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun homeShowsTheServersUserAndReloads() {
        withoutWechatLogin()
        // 123 cents shows as 1.23 and, later, 500 cents as 5.0: the balance is cents divided by
        // 100, shown as a plain double.
        server.balanceCents = 123
        assertEquals("游客", homeText(R.id.tv_name))
        assertEquals("1.23", homeText(R.id.tv_money))
        assertEquals("新人福利群", group(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(3, home.findViewById<RecyclerView>(R.id.rv_red_paper).adapter!!.itemCount)

        server.nickname = "小明"
        // A UserInfoEvent makes the page reload the user and pick up the new nickname.
        post(UserInfoEvent())
        assertEquals("小明", homeText(R.id.tv_name))
        server.balanceCents = 500
        // Pausing and resuming reloads the balance from the server.
        homeController.pause().resume()
        idle()
        assertEquals("5.0", homeText(R.id.tv_money))
    }

    @Test
    fun loggedOutHomeShowsTheBannerAndTheInterstitialOnceADay() {
        withoutWechatLogin()
        val banner = home.findViewById<FrameLayout>(R.id.fl_banner).getChildAt(0) as TextView
        assertEquals("广告 · 点点有礼首页", banner.text.toString())
        // The interstitial shows once on the first load, and a reload on the same day adds none.
        assertEquals(1, interstitials())
        post(UserInfoEvent())
        assertEquals(1, interstitials())
    }

    @Test
    fun loggedInHomeShowsNoBannerAndNoInterstitialWhenSwitchedOff() {
        withoutWechatLogin()
        // Logged in, with interstitialSwitch at 0, neither the banner nor the interstitial
        // appears.
        AppHolder.isLogin = true
        server.interstitialSwitch = 0
        assertEquals(0, home.findViewById<FrameLayout>(R.id.fl_banner).childCount)
        assertEquals(0, interstitials())
    }

    @Test
    fun firstStartLogsInWithWechatOnce() {
        // With sign-in left on, the first start logs in with WeChat. The name starts with the
        // WeChat user prefix and is saved in UserInfoManager, the avatar becomes the head image's
        // tag, and isLogin turns true.
        val name = homeText(R.id.tv_name)
        assertTrue(name.startsWith("微信用户"))
        assertEquals(name, UserInfoManager.getInstance().nickName)
        assertEquals(server.avatar, home.findViewById<ImageView>(R.id.iv_head).tag)
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHolder.isLogin)

        // A second MainActivity, with sign-in still on, shows the same name as the first start.
        AppConfigHolder.config.isIs_show_wechat_sign_in = true
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(name, second.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun bindEventsOfOtherPositionsAreIgnoredAndFailedLoginsToast() {
        withoutWechatLogin()
        // A bind event for another position leaves the guest name unchanged.
        post(BindWXEvent("code-1", "pay_bind:1"))
        assertEquals("游客", homeText(R.id.tv_name))
        post(BindWXEvent("code-1", WechatEvent.POSITION.toString()))
        // The event at WechatEvent.POSITION logs in; code-1 yields the name suffix de-1.
        assertEquals("微信用户de-1", homeText(R.id.tv_name))
        post(BindWXEvent("code-1", WechatEvent.POSITION.toString()))
        // Posting the same code again fails and shows a toast.
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingAGroupMarksItAndOpensIt() {
        group(1).performClick()
        idle()
        // The tapped row's status changes to the continue text, and the group page opens with the
        // name followed by (1024).
        assertEquals("继续领取", group(1).findViewById<TextView>(R.id.tv_status).text.toString())
        val page = follow(home, BaseReplaceFragmentActivity::class.java)
        assertEquals("红包福利群(1024)", page.findViewById<TextView>(R.id.tv_group_name).text.toString())
    }

    @Test
    fun serviceSettingsAndWithdrawOpenTheirPages() {
        // The service entry starts WebViewActivity with its link in the Url extra.
        home.findViewById<TextView>(R.id.tv_kefu).performClick()
        val service = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, service.component!!.className)
        assertEquals("https://kefu.example.com/chat", service.getStringExtra("Url"))

        home.findViewById<TextView>(R.id.tv_setting).performClick()
        val settings = follow(home, BaseReplaceFragmentActivity::class.java)
        assertEquals("昵称：" + homeText(R.id.tv_name), settings.findViewById<TextView>(R.id.tv_nickname).text.toString())

        home.findViewById<TextView>(R.id.tv_withdraw).performClick()
        idle()
        // With no red packets received, withdraw shows a toast that 3 more are needed and opens
        // the first group instead of the withdraw fragment.
        assertEquals("再领3个红包即可提现", ShadowToast.getTextOfLatestToast())
        val firstGroup = shadowOf(home).nextStartedActivity.getBundleExtra("arguments")!!
        assertEquals("新人福利群", firstGroup.getString("chat_group_name"))
        assertFalse(home.supportFragmentManager.fragments.any { it is FeedWithdrawFragment })
    }
}
