package com.garrilix.common.event

/**
 * Sign-in positions that tell which screen asked for a WeChat sign-in.
 */
object WechatEvent {
    /** The sign-in position of the home page's WeChat login. */
    const val POSITION = 1001
}
