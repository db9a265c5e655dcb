/*
 * Answers a page's app-version request: the version is wrapped in a result object, turned into a
 * callWebviewMethod script with the page's callback name and context, and posted to the hosting
 * WebView, and the result string is returned either way.
 */
package app.web.jsevent

import android.app.Activity
import android.text.TextUtils
import android.webkit.WebView
import app.json.GsonUtils
import app.webjs.BaseJsMethods
import app.webjs.JsMethod
import app.webjs.LoadJsTask
import app.webjs.ResultData
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity
import com.valrevia.sdk.web.jsevent.BaseEvent
import tv.athena.util.kotlin.getAppVersion
import java.util.Locale

class AppVersionJsEvent : BaseEvent {

    override fun method(): JsMethod {
        return BaseJsMethods.getAppVersion
    }

    override fun jsCall(
        paramJson: String,
        callbackName: String,
        context: String,
        host: Activity
    ): String? {
        val appVersion = mutableMapOf("appVersion" to getAppVersion(host))
        val versionResult = GsonUtils.toJson(appVersion)
        // The version map is serialized first, so the result's data field holds a JSON string, not
        // a nested object.
        val resultData = GsonUtils.toJson(ResultData(1, "", versionResult))

        // 根据数据类型格式化JS回调字符串
        val jsStr: String = if (!TextUtils.isEmpty(resultData)
            && (resultData.startsWith("{") && resultData.endsWith("}")
                    || (resultData.startsWith("[") && resultData.endsWith("]")))) {
            // Object or array results are inlined as JavaScript literals, and anything else goes
            // in a quoted, escaped string.
            String.format(Locale.US, "javascript:try{callWebviewMethod('%s', '%s', %s)}catch(e){if(console)console.log(e)}",
                escapeJsString(callbackName), escapeJsString(context), resultData)
        } else {
            String.format(Locale.US, "javascript:try{callWebviewMethod('%s', '%s', '%s')}catch(e){if(console)console.log(e)}",
                escapeJsString(callbackName), escapeJsString(context), escapeJsString(resultData))
        }

        // Only a WebViewActivity host gets the script posted; other hosts just receive the return
        // value.
        if (host is WebViewActivity) {
            val webView = host.findViewById<WebView>(R.id.web_view)
            webView.post(LoadJsTask(host, jsStr))
        }
        return resultData
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') || c == '_' || c == '.' || c == '-') {
                sb.append(c)
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", c.code))
            }
        }
        return sb.toString()
    }
}
