// Stand-in for XPopup's BasePopupView (com.lxj.xpopup), which no registry serves: a popup is a
// full-screen view shown in a Dialog over the activity.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class BasePopupView(context: Context?) : FrameLayout(context) {
    internal var backDismiss = true
    internal var touchOutsideDismiss = true
    internal var shadowColor = 0x7F000000

    /** The dialog that hosts this popup while it shows. */
    var Ṅ: Dialog? = null

    var isDismiss = true
        private set

    private var created = false

    /**
     * Builds the popup on the first call, then shows it and calls [ᱲ].
     */
    open fun show(): BasePopupView {
        if (!isDismiss) return this
        if (!created) {
            created = true
            ᛞ()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    ᔰ()
                    this@BasePopupView.onDestroy()
                }
            })
        }
        setBackgroundColor(shadowColor)
        setOnClickListener { if (touchOutsideDismiss) ᔰ() }
        Ṅ = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(this@BasePopupView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(backDismiss)
            setOnDismissListener {
                (parent as? android.view.ViewGroup)?.removeView(this@BasePopupView)
                isDismiss = true
                Ṅ = null
                ᮎ()
            }
        }
        isDismiss = false
        Ṅ?.show()
        ᱲ()
        return this
    }

    /** Dismisses the popup; [ᮎ] follows. */
    open fun ᔰ() {
        Ṅ?.dismiss()
    }

    /** Called once, before the first show. */
    protected open fun ᛞ() {}

    /** Called after each dismiss. */
    protected open fun ᮎ() {}

    /** Called after each show. */
    protected open fun ᱲ() {}

    /** Called when the host activity is gone. */
    protected open fun onDestroy() {}
}
