/*
 * Typed get and put helpers over the "app_settings" preferences file, in private mode, opened from
 * the app context.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppHolder

/** The app's saved settings. */
object SpUtils {
    /**
     * Fetched again on every access, so the app context must exist before any call.
     */
    private val sp: SharedPreferences
        get() = AppHolder.appContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean = false) = sp.getBoolean(key, defValue)
    /**
     * apply writes asynchronously; a read right after sees the new value, but the write to disk
     * may still be pending.
     */
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun getLong(key: String, defValue: Long = 0L) = sp.getLong(key, defValue)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    /**
     * A stored null falls back to defValue, so this never returns null.
     */
    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getInt(key: String, defValue: Int = 0) = sp.getInt(key, defValue)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
}
