/*
 * Holds the code, message and data that are serialized as the JSON reply to page calls.
 */
package app.webjs

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ResultData(var code: Int = 1, var msg: String = "", var data: Any = "")
