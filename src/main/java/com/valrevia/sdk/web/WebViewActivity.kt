/*
 * Hosts a WebView that loads a URL taken from the launching intent, with JavaScript enabled and a
 * JsBridge registered under the name nativeApp, so page scripts can call native code. onCreate
 * sets the settings, clients and bridge before loadUrl, so the bridge exists when the page's
 * scripts first run. A debug pay URL extra, if present, replaces the target URL. Views are found
 * through an id-keyed cache, and back presses walk the web history before closing the activity.
 */
package com.valrevia.sdk.web

import app.webjs.JsBridge
import app.webjs.MomoWebViewClient
import app.webjs.WebJsCallback

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import callback.relay.LogHolder

import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R

open class WebViewActivity : FragmentActivity() {

    /**
     * Lazily created by findCachedView and filled with views keyed by their resource id.
     */
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_activity)
        (findCachedView(R.id.web_view) as WebView).settings.also {
            it.javaScriptEnabled = true;
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.useWideViewPort = true
            it.domStorageEnabled = true
            it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            it.blockNetworkImage = false
            it.builtInZoomControls = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            }
            it.builtInZoomControls = false;
            it.useWideViewPort = true;
            it.domStorageEnabled = true;
            it.userAgentString = it.userAgentString.plus("ValreViaManager/${ValreViaManager.getAppVersion()}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
            }
        }

        // Remote inspection of page contents is turned on only for debuggable builds on KitKat or
        // newer.
        if (ValreViaManager.debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        (findCachedView(R.id.web_view) as WebView).webViewClient = MomoWebViewClient(this)
        (findCachedView(R.id.web_view) as WebView).webChromeClient = WebChromeClient()

        // The bridge is kept in appJsInterface so other code can reach the same instance that the
        // page calls.
        val jsCallback = WebJsCallback()
        (findCachedView(R.id.web_view) as WebView).addJavascriptInterface(
            JsBridge(jsCallback, this).also { appJsInterface = it },
            "nativeApp"
        )
        // With no extra, targetUrl stays empty, and an empty string is what gets loaded.
        targetUrl = intent.getStringExtra(Constants.EXTRA_TARGET_URL) ?: ""
        val payUrl = intent.getStringExtra(Constants.DEBUG_EXTRA_PAY_URL) ?: ""
        if (payUrl.isNotEmpty()){
            //测试模式
            targetUrl = payUrl.plus("&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.getHdid()}&goid=test&iid=1000&in=test")
        }
        // Logs through the shared logger when one is set, otherwise through android.util.Log.
        val logger = LogHolder.logger
        if (logger == null) {
            Log.i(TAG, "The pay url $targetUrl")
        } else {
            logger.i(TAG, "The pay url $targetUrl")
        }
        (findCachedView(R.id.web_view) as WebView).loadUrl(targetUrl)
    }

    /**
     * Back first steps through the WebView history and only closes the activity when no earlier
     * page is left.
     */
    override fun onBackPressed() {
        if ((findCachedView(R.id.web_view) as WebView).canGoBack()){
            (findCachedView(R.id.web_view) as WebView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    var targetUrl = ""

    companion object{
        const val TAG = "WebViewActivity"

        @JvmStatic
        fun safetyLoadUrl(activity: WebViewActivity, url: String) {
            // An empty url is ignored, and load errors are logged rather than thrown to the
            // caller.
            if (url.isNotEmpty()) {
                try {
                    (activity.findCachedView(R.id.web_view) as WebView).loadUrl(url)
                } catch (e: Exception) {
                    val logger = LogHolder.logger
                    if (logger == null) {
                        Log.e(TAG, "safetyLoadUrl e: $e")
                    } else {
                        logger.e(TAG, "safetyLoadUrl e: $e")
                    }
                }
            }
        }
    }

    /**
     * Set in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var appJsInterface: JsBridge

    /**
     * If findViewById returns null, null is stored and looked up again on the next call. Only
     * found views are served from the cache.
     */
    open fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
