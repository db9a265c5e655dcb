package com.valrevia.sdk.callback

/**
 * The game's own logger; set it on callback.relay.LogHolder.logger.
 */
interface ILogger {
    /**
     * LogHolder forwards info and error lines here; each call is one line.
     */
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
