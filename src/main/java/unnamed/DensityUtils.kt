/*
 * Converts between dp and pixels using the display density, rounding to the nearest pixel.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.AppHolder

object DensityUtils {
    /** [dp] in pixels. */
    fun dp(context: Context?, dp: Float): Int =
        (dp * (context ?: AppHolder.appContext).resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(px: Int): Int = (px / AppHolder.appContext.resources.displayMetrics.density + 0.5f).toInt()
}
