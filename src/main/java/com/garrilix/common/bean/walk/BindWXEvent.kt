package com.garrilix.common.bean.walk

/**
 * The code that a sign-in hands back, with the position that asked for it.
 */
class BindWXEvent(var code: String? = null, var position: String? = null)
