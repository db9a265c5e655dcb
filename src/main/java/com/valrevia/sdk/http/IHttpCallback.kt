/*
 * Receives an HTTP task's parsed body with its code, or a failure code and message.
 */
package com.valrevia.sdk.http

interface IHttpCallback<T> {
    fun onSuccess(code: Int, data: T)
    fun onFailed(code: Int, msg: String)
}
