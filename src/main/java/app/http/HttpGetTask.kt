/*
 * Runs one blocking HTTP GET on whatever thread executes it and reads the whole body as UTF-8
 * text. It parses that text with Gson into the given type and reports through the callback. params
 * are sent as request headers, not query parameters. The callback gets onSuccess with code 0, or
 * onFailed with -1 when Gson yields null (as for an empty body), or -2 with the stack trace on any
 * exception.
 */
package app.http

import android.util.Log
import callback.relay.LogHolder
import app.json.GsonUtils
import com.valrevia.sdk.http.IHttpCallback
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

class HttpGetTask<T>(
    private val url: String, private val params: Map<String, String>?,
    private val type: Type, private val callback: IHttpCallback<T>
) : Runnable {
    override fun run() {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            // No output: Android's connection turns a GET with output on into a POST.
            connection.doOutput = false
            connection.doInput = true
            connection.requestMethod = "GET"
            // Only connecting is bounded, at 10 000 ms. Reading uses the connection's default read
            // timeout.
            connection.connectTimeout = 10000
            params?.forEach {
                // Each entry becomes a header.
                connection.addRequestProperty(it.key, it.value)
            }
            connection.connect()
            // An error status (400 or above) makes this throw, which lands in the -2 branch.
            inputStream = connection.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
            val buffer = StringBuffer()
            var line: String? = null
            // Lines are rejoined with "\n", so the text gains a trailing newline and loses any
            // "\r". Gson ignores both.
            while (bufferedReader.readLine().also { line = it } != null) {
                buffer.append(line).append("\n")
            }
            val jsonStr = buffer.toString()
            LogHolder.logger?.i("HttpSender", "Get the json data = $jsonStr") ?: Log.i(
                "HttpSender", "Get the json data = $jsonStr"
            )
            val sdkHttpData = GsonUtils.gson.fromJson<T>(jsonStr, type)
            if (sdkHttpData != null) {
                callback.onSuccess(0, sdkHttpData)
            } else {
                callback.onFailed(-1, "The data is null")
            }
        } catch (e: Exception) {
            callback.onFailed(-2, "Occurs exception: ${Log.getStackTraceString(e)}")
        } finally {
            // Runs on every path, including after a callback.
            connection?.disconnect()
            inputStream?.close()
        }
    }
}
