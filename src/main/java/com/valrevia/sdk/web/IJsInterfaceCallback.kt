package com.valrevia.sdk.web

import android.app.Activity

/**
 * host is the activity showing the page that made the call.
 */
interface IJsInterfaceCallback {
    /**
     * Returns the result JSON for the page, or null when the method is unknown.
     */
    fun callAppMethod(module: String, methodName: String, context: String, paramJson: String,
                      callback: String, host: Activity): String?
}
