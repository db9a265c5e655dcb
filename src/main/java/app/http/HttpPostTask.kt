/*
 * Runs one blocking HTTP POST on the executing thread and sends body as form-urlencoded bytes. It
 * reads the UTF-8 response, parses it with Gson into type and reports through the callback with
 * the same codes as the GET task: 0, -1 for a null parse, -2 for any exception. params become
 * extra request headers.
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

class HttpPostTask<T>(
    private val url: String, private val params: Map<String, String>?,
    private val body: String?, private val type: Type, private val callback: IHttpCallback<T>
) : Runnable {
    override fun run() {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.doInput = true
            connection.requestMethod = "POST"
            connection.connectTimeout = 10000
            // This is set before the params loop, so a params entry named Content-Type is added as
            // a second value rather than replacing this one.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            params?.forEach {
                connection.addRequestProperty(it.key, it.value)
            }
            // Obtaining the output stream opens the connection, so no explicit connect() is
            // needed. All headers must be set before this point.
            val outputStream = connection.outputStream
            // Kotlin's toByteArray encodes as UTF-8.
            outputStream.write((body as String).toByteArray())
            // Reading the input stream completes the request and waits for the reply. A status of
            // 400 or above throws here, giving code -2.
            inputStream = connection.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
            val buffer = StringBuffer()
            var line: String? = null
            // Lines are rejoined with "\n", so any "\r" is dropped and a trailing newline is
            // added. Neither affects Gson.
            while (bufferedReader.readLine().also { line = it } != null) {
                buffer.append(line).append("\n")
            }
            val jsonStr = buffer.toString()
            LogHolder.logger?.i("HttpSender", "Post the json data = $jsonStr") ?: Log.i(
                "HttpSender", "Post the json data = $jsonStr"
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
