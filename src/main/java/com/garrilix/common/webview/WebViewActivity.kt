/*
 * Opens a page in an in-app WebView set up from the extras that start writes. When "Task" is
 * "Login" and no one is logged in, it shows a toast and closes before any view is built. Otherwise
 * the title bar shows or hides by "ShowTitle", the back icon finishes the activity, and the
 * WebView loads "Url".
 */
package com.garrilix.common.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.app.AppHolder
import com.garrilix.common.helper.ToastHelper
import com.garrilix.feed.R

/**
 * Shows a web page: extras "Url", "Title", "ShowTitle", and "Task" "Login" for pages that need
 * the user logged in.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check comes before setContentView, so a refused page never inflates its layout.
        if (intent.getStringExtra("Task") == "Login" && !AppHolder.isLogin) {
            ToastHelper.showToast("请先登录")
            finish()
            return
        }
        setContentView(R.layout.activity_web_view)
        // A missing "ShowTitle" extra shows the bar.
        findViewById<View>(R.id.layout_title).visibility =
            if (intent.getBooleanExtra("ShowTitle", true)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("Title")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<WebView>(R.id.web_view).apply {
            // With a WebViewClient set, links open inside this WebView rather than in an outside
            // browser.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("Url") ?: "")
        }
    }

    companion object {
        fun start(context: Context?, url: String?, title: String?, showTitle: Boolean, needLogin: Boolean = false) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("Url", url)
                    .putExtra("Title", title)
                    .putExtra("ShowTitle", showTitle)
                    .putExtra("Task", if (needLogin) "Login" else "")
            )
        }
    }
}
