/*
 * Intercepts web view navigation so that URLs with one custom app scheme open an external app
 * instead of loading in the page. All other URLs go to the default WebViewClient handling. Only
 * the request-based callback is overridden, and that callback exists from Lollipop onward.
 */
package app.webjs

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.RequiresApi
import callback.relay.LogHolder
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity

class MomoWebViewClient(private val activity: WebViewActivity) : WebViewClient() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        LogHolder.i("WebViewActivity", "shouldOverrideUrlLoading url : $url")
        // Returning true from this branch keeps the web view from loading the scheme URL, whether
        // or not the app actually starts.
        if (url != null && url.startsWith("momo://")) {
            // A missing launch intent for that package means the app is not installed, so the user
            // sees a toast instead.
            if (activity.packageManager.getLaunchIntentForPackage("com.mservice") == null) {
                // 未安装momo
                Toast.makeText(activity, R.string.toast_install_momo, Toast.LENGTH_SHORT).show()
                return true
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    LogHolder.i("WebViewActivity", "start $url failed")
                }
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
