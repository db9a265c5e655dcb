/*
 * Lets the game hear login and binding outcomes, cancels, requests to log in again and logouts,
 * each tagged with a channel or type.
 */
package com.valrevia.sdk.callback

import com.valrevia.sdk.bean.GUserInfo

/**
 * type is Constants.Account: TYPE_LOGIN or TYPE_BINDING.
 */
interface ILoginCallback {
    fun onLoginSuccess(type: Int, userInfo: GUserInfo)
    fun onLoginFailed(type: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?)
    fun onLoginCanceled(channel: String, type: Int)
    fun onNeedReLogin()
    fun onLogOut(userInfo: GUserInfo)
}
