package com.garrilix.common.app

import android.content.Context

/**
 * What the whole app shares: its context, set once by the Application, and the login state.
 */
object AppHolder {
    /**
     * Reading it before the Application sets it throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    var isLogin = false

    /** True while the WeChat login prompt is open. */
    var isWechatLoginShown = false
}
