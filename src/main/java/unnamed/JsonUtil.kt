package unnamed

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    /** Null when the text is not such an object. */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = runCatching { gson.fromJson(json, clazz) }.getOrNull()

    /**
     * A null argument gives the text "null".
     */
    fun toJson(any: Any?): String = gson.toJson(any)
}
