/*
 * Generic response wrapper pairing a status code and message with typed data.
 */
package com.valrevia.sdk.bean

data class BaseBean<T>(val code: Int, val message: String, val data: T)
