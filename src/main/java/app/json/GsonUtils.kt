package app.json

import com.google.gson.Gson

object GsonUtils {

    val gson = Gson()

    val instance get() = this

    /**
     * Every call shares one Gson instance with default settings.
     */
    fun toJson(entry: Any): String {
        return gson.toJson(entry)
    }
}
