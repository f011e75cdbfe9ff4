// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: only the builder
// calls that this app makes, written from those calls.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {

    /**
     * Collects the options of one popup and hands them to it in [asCustom].
     */
    class Builder(private val context: Context) {
        private var backDismiss = true
        private var touchOutsideDismiss = true
        private var shadowColor = 0x7F000000

        /** Whether the back key dismisses the popup. */
        fun ସ(dismiss: Boolean): Builder = apply { backDismiss = dismiss }

        /** Whether a touch outside the popup's content dismisses it. */
        fun ᵑ(dismiss: Boolean): Builder = apply { touchOutsideDismiss = dismiss }

        /** The colour drawn behind the popup's content. */
        fun ᤛ(color: Int): Builder = apply { shadowColor = color }

        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.backDismiss = backDismiss
            popup.touchOutsideDismiss = touchOutsideDismiss
            popup.shadowColor = shadowColor
            return popup
        }
    }
}
