// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup), which no registry serves: the popup's
// own layout sits in the middle of the screen, no wider than getMaxWidth().
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

open class CenterPopupView(context: Context?) : BasePopupView(context) {
    private val contentContainer = FrameLayout(context).apply { isClickable = true }

    /** The popup's own layout, inflated before [ᛞ] returns to the subclass. */
    protected lateinit var ᮎ: View

    init {
        addView(contentContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    protected open fun getImplLayoutId(): Int = 0

    /** 0 means no bound. */
    protected open fun getMaxWidth(): Int = 0

    fun getPopupContentView(): View = contentContainer

    override fun ᛞ() {
        ᮎ = LayoutInflater.from(context).inflate(getImplLayoutId(), contentContainer, false)
        contentContainer.addView(ᮎ)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = getMaxWidth()
        val widthSpec = if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec))
        } else widthMeasureSpec
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
