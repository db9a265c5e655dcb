/*
 * Exposes one method to page JavaScript that hands every call, along with the host activity, to
 * the supplied callback and returns that callback's JSON reply.
 */
package app.webjs

import android.app.Activity
import android.webkit.JavascriptInterface
import com.valrevia.sdk.web.IJsInterfaceCallback
import com.google.gson.Gson

class JsBridge(private val callback: IJsInterfaceCallback,private val host:Activity) {

    val gson = Gson();

    //实现方法名一定要和javascript想要调取的方法名一样
    @JavascriptInterface
    fun callAppMethod(module: String, methodName: String, context: String, paramJson: String, callback: String): String {
        val defaultResult = this.callback.callAppMethod(module, methodName, context, paramJson, callback, host)
        // A null reply is replaced with code -1 JSON.
        return defaultResult ?: gson.toJson(ResultData(-1, "", ""))

    }

}
