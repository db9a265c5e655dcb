package com.valrevia.sdk

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.valrevia.sdk.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WebTest : SdkTest() {

    private fun page(extra: String, url: String) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(app, WebViewActivity::class.java).putExtra(extra, url)).setup().get()

    private val WebViewActivity.web get() = shadowOf(findViewById<WebView>(R.id.web_view))

    /**
     * Returns true when the client takes the URL itself, and false when the WebView should load
     * it.
     */
    private fun open(activity: WebViewActivity, url: String) = activity.web.webViewClient.shouldOverrideUrlLoading(
        activity.findViewById(R.id.web_view), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    @Test
    fun loadsTheTargetOrTheDebugPayUrl() {
        val activity = page(Constants.EXTRA_TARGET_URL, "https://example.test/a")
        assertEquals("https://example.test/a", activity.web.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.findViewById<WebView>(R.id.web_view).settings.mixedContentMode)
        // The debug pay extra loads the given URL with the one-time password, the hdid and fixed
        // test order fields appended.
        assertEquals("https://pay.test/newpay?id=1&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.hdid}" +
                "&goid=test&iid=1000&in=test",
            page(Constants.DEBUG_EXTRA_PAY_URL, "https://pay.test/newpay?id=1").web.lastLoadedUrl)
    }

    @Test
    fun jsBridge() {
        val activity = page(Constants.EXTRA_TARGET_URL, "https://example.test/a")
        val bridge = activity.appJsInterface
        // An unknown method returns code -1 with empty msg and data.
        assertEquals("{\"code\":-1,\"msg\":\"\",\"data\":\"\"}", bridge.callAppMethod("ui", "nope", "", "{}", "cb"))

        // data is itself JSON encoded as a string, hence the escaped quotes.
        assertEquals("{\"code\":1,\"msg\":\"\",\"data\":\"{\\\"appVersion\\\":\\\"1.0.0\\\"}\"}",
            bridge.callAppMethod("base", "getAppVersion", "ctx", "{}", "cb"))
        // The callback into the page is posted to the main looper, so it runs only after idling;
        // it passes the callback name and context back.
        idle(0)
        assertTrue(activity.web.lastEvaluatedJavascript.startsWith("javascript:try{callWebviewMethod('cb', 'ctx', {"))

        bridge.callAppMethod("ui", "jumpUri", "", "{\"uri\":\"https://example.test/b\"}", "")
        assertEquals("https://example.test/b", shadowOf(app).nextStartedActivity.getStringExtra(Constants.EXTRA_TARGET_URL))
        // jumpUri without a uri parameter returns -1.
        assertEquals("{\"code\":-1,\"msg\":\"\",\"data\":\"\"}", bridge.callAppMethod("ui", "jumpUri", "", "", ""))
        bridge.callAppMethod("ui", "exitWebView", "", "{}", "")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun momoLinksOpenMomoWhenInstalledElseToast() {
        val activity = page(Constants.EXTRA_TARGET_URL, "https://example.test/a")
        assertFalse(open(activity, "https://example.test/b"))
        assertTrue(open(activity, "momo://pay?x=1"))
        assertEquals(app.getString(R.string.toast_install_momo), ShadowToast.getTextOfLatestToast())

        val momo = ComponentName("com.mservice", "com.mservice.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(momo)
        shadowOf(app.packageManager).addIntentFilterForActivity(momo,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertTrue(open(activity, "momo://pay?x=1"))
        assertEquals(Uri.parse("momo://pay?x=1"), shadowOf(app).nextStartedActivity.data)
    }
}
