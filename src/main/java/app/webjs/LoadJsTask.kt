/*
 * Runs a script string in the activity's web view. It is meant to be posted as a Runnable.
 */
package app.webjs

import android.os.Build
import android.webkit.WebView
import callback.relay.LogHolder
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity

class LoadJsTask(private val activity: WebViewActivity, private val script: String) : Runnable {

    override fun run() {
        try {
            // evaluateJavascript needs KitKat or later, so older devices load the script as a URL
            // through the activity's helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.findViewById<WebView>(R.id.web_view).evaluateJavascript(script, null)
            } else {
                WebViewActivity.safetyLoadUrl(activity,script)
            }
        } catch (e: Exception) {
            LogHolder.e("WebViewActivity", "loadJs failed e: $e")
            WebViewActivity.safetyLoadUrl(activity,script)
        }
    }
}
