// Stand-in for the AppsFlyer attribution SDK, which can't start under Robolectric here: once started,
// it reports this install's conversion data (organic, with its first start time) to the listener.
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(map: MutableMap<String, Any>?)
    fun onConversionDataFail(s: String?)
    fun onAppOpenAttribution(map: MutableMap<String, String>?)
    fun onAttributionFailure(s: String?)
}

class AppsFlyerLib private constructor() {

    private var devKey = ""
    private var listener: AppsFlyerConversionListener? = null

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.listener = listener
        return this
    }

    fun start(context: Context) {
        if (devKey.isEmpty()) {
            listener?.onConversionDataFail("no dev key")
            return
        }
        val sp = context.getSharedPreferences("appsflyer_sp", Context.MODE_PRIVATE)
        val firstLaunch = !sp.contains("install_time")
        if (firstLaunch) sp.edit().putLong("install_time", System.currentTimeMillis()).apply()
        // Answers at once and always Organic; real AppsFlyer answers asynchronously, after its
        // servers reply.
        listener?.onConversionDataSuccess(mutableMapOf(
            "af_status" to "Organic",
            "install_time" to sp.getLong("install_time", 0L),
            "is_first_launch" to firstLaunch
        ))
    }

    companion object {
        private val lib = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = lib
    }
}
