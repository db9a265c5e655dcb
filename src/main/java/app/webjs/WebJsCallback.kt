/*
 * Handles page calls by matching the method name against the known descriptors, acting on the host
 * activity, and returning a JSON reply. It returns null when no branch matches.
 */
package app.webjs

import android.app.Activity
import android.content.Intent
import app.json.GsonUtils
import app.web.jsevent.AppVersionJsEvent
import app.web.jsevent.TargetUrlBean
import com.valrevia.sdk.Constants
import com.valrevia.sdk.web.IJsInterfaceCallback
import com.valrevia.sdk.web.WebViewActivity

class WebJsCallback : IJsInterfaceCallback {

    override fun callAppMethod(
        module: String,
        methodName: String,
        context: String,
        paramJson: String,
        callback: String,
        host: Activity): String? {
        var result: String? = null

        // Only the method name is compared, so the module argument does not affect which branch
        // runs.
        if (methodName == UiJsMethods.exitWebView.method) {
            // 关闭页面
            host.finish()
            // Code 0 tells the page that the call succeeded.
            result = GsonUtils.toJson(ResultData(0, "", ""))
        } else if (methodName == UiJsMethods.jumpUri.method) {
            // 跳转其他页面
            result = when(val bean = GsonUtils.gson.fromJson(paramJson, TargetUrlBean::class.java)) {
                // When paramJson is empty, Gson returns null, and JsBridge gives the page its code -1
                // result.
                null -> null
                else -> {
                    // The target URI opens in a new WebViewActivity stacked on the host.
                    val intent = Intent(host, WebViewActivity::class.java)
                    intent.putExtra(Constants.EXTRA_TARGET_URL, bean.uri)
                    host.startActivity(intent)
                    GsonUtils.toJson(ResultData(0, "", ""))
                }
            }
        } else if (methodName == BaseJsMethods.getAppVersion.method) {
            // Passes the page's callback name and context through to the version event, which
            // builds the reply.
            result = AppVersionJsEvent().jsCall(paramJson, callback,context,host)
        }

        return result
    }
}
