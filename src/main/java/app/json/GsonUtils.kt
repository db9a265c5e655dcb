/*
 * Wraps one shared Gson instance for turning objects into JSON strings.
 */
package app.json

import com.google.gson.Gson

object GsonUtils {

    val gson = Gson()

    fun toJson(entry: Any): String {
        return gson.toJson(entry)
    }
}
