/*
 * Contract for a native handler of one JsMethod that page scripts call on the main thread.
 */
package com.valrevia.sdk.web.jsevent

import app.webjs.JsMethod

import android.app.Activity

import androidx.annotation.MainThread

interface BaseEvent{

    fun method() : JsMethod

    @MainThread
    fun jsCall(paramJson: String, callbackName: String, context : String, host: Activity) : String?
}
