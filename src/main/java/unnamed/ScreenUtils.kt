/*
 * Reads screen width and the system navigation bar height in pixels from resources.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getNavigationBarHeight(context: Context): Int {
        // Looks up the platform's dimension by name; a missing resource gives id 0, and the method
        // then returns 0.
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
