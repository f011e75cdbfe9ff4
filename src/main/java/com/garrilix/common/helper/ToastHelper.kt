/*
 * Shows short or long toasts on AppHolder.appContext, silently skipping null or empty text.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.AppHolder

object ToastHelper {
    fun showToast(msg: String?) = show(msg, false)

    fun show(msg: String?, isLong: Boolean) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(AppHolder.appContext, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
