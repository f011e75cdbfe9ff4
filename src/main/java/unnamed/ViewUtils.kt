/*
 * Sets a view's height, then reassigns its layout params so the view lays out again.
 */
package unnamed

import android.view.View

object ViewUtils {
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams
        params.height = height
        view.layoutParams = params
    }
}
