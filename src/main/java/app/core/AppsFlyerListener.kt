/*
 * Receives AppsFlyer attribution callbacks and only logs them: conversion data at info level,
 * app-open attribution at debug level, and both failure kinds at error level.
 */
package app.core

import android.util.Log
import callback.relay.LogHolder
import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerListener : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
        // A null map logs nothing. Otherwise each entry is logged on its own line as key = value,
        // through LogHolder's logger if set, else through android.util.Log.
        map?.forEach {
            (LogHolder.logger?.i("AppsFlyerManager", "conversion_attribute:  ${it.key} = ${it.value}")
                ?: Log.i("AppsFlyerManager", "conversion_attribute:  ${it.key} = ${it.value}"))
        }
    }

    override fun onConversionDataFail(s: String?) {
        // This and onAttributionFailure log identical text, so the log alone cannot tell the two
        // failure kinds apart.
        LogHolder.logger?.e("AppsFlyerManager", "error onAttributionFailure :  $s")
            ?: Log.e("AppsFlyerManager", "error onAttributionFailure :  $s")
    }

    override fun onAppOpenAttribution(map: MutableMap<String, String>?) {
        map?.forEach {
            LogHolder.logger?.d("AppsFlyerManager", "onAppOpen_attribute: ${it.key} = ${it.value}")
                ?: Log.d("AppsFlyerManager", "onAppOpen_attribute: ${it.key} = ${it.value}")
        }
    }

    override fun onAttributionFailure(s: String?) {
        LogHolder.logger?.e("AppsFlyerManager", "error onAttributionFailure :  $s")
            ?: Log.e("AppsFlyerManager", "error onAttributionFailure :  $s")
    }
}
