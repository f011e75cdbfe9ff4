/*
 * Hosts FeedHomeFragment directly in the window's content view.
 */
package com.garrilix.feed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.feed.ui.fragment.FeedHomeFragment

/** 启动页：显示 feed 主页。 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // had, and replacing again would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FeedHomeFragment()).commit()
        }
    }
}
