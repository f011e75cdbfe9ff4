package com.garrilix.feed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garrilix.common.app.AppHolder
import com.garrilix.common.network.ApiService
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.server.LocalApiServer
import org.greenrobot.eventbus.EventBus
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfigHolder
import unnamed.ClickUtils
import unnamed.UserInfoManager
import java.time.Duration

/**
 * Starts each test as a new process would: the app's singletons as the first start finds them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    /**
     * The cast fails unless ApiService holds a LocalApiServer.
     */
    val server get() = ApiService.instance as LocalApiServer

    @Before
    fun freshProcess() {
        // Singletons outlive each test in one JVM, so every field goes back to its first-start
        // value here.
        AppHolder.isLogin = false
        AppHolder.isWechatLoginShown = false
        AppConfigHolder.config = AppConfigHolder.AppConfigBean()
        UserInfoManager.getInstance().apply { nickName = null; avatar = null }
        // With the cached instance cleared, EventBus.getDefault builds a new bus, so earlier
        // tests' subscribers are gone.
        clearStatic(EventBus::class.java, "defaultInstance")
        // The click throttle's per-view times are also cleared, so clicks from earlier tests
        // cannot throttle this one's.
        clearStatic(FeedWithdrawFragment::class.java, "instance")
        (ClickUtils::class.java.getDeclaredField("lastTimes").apply { isAccessible = true }.get(ClickUtils) as HashMap<*, *>).clear()
    }

    private fun clearStatic(owner: Class<*>, name: String) =
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)

    /**
     * Advances the paused main looper by [seconds] and runs what falls due; 0 runs only what is
     * due now.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** For work that other threads finish: runs the main looper until [done], for up to 10 s. */
    fun idleUntil(done: () -> Boolean) {
        // 200 rounds of 1 s of looper time plus a 50 ms sleep: about 10 s real time and 200 s of
        // looper time.
        repeat(200) {
            idle(1)
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("still waiting")
    }

    /** The app started as its launcher starts it, once the test has set the server's state. */
    val homeController by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() } }

    /**
     * First access starts the activity, so tests must set server state before touching home.
     */
    val home: MainActivity get() = homeController.get()

    fun homeText(id: Int): String = home.findViewById<TextView>(id).text.toString()

    /** The withdraw dialog, opened from the home page with enough red packets received. */
    fun openWithdraw(): FeedWithdrawFragment {
        // Meets the red-packet task, so the tap opens the fragment rather than a toast.
        server.redReceived = server.redNeeded
        home.findViewById<View>(R.id.tv_withdraw).performClick()
        idle()
        // single() fails the test if the tap added no withdraw fragment or more than one.
        return home.supportFragmentManager.fragments.filterIsInstance<FeedWithdrawFragment>().single()
    }

    /** Starts the activity that [from] asked for, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // Each call consumes one started intent; it is null if nothing was started.
        val intent: Intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * The newest dialog shown anywhere, so the dialog helpers only ever see that one.
     */
    val dialog get() = ShadowDialog.getLatestDialog()

    fun dialogText(id: Int): String = dialog.findViewById<TextView>(id).text.toString()

    fun clickInDialog(id: Int) {
        dialog.findViewById<View>(id).performClick()
        idle()
    }
}
