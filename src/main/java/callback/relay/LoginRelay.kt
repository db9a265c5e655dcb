/*
 * Singleton login callback that forwards every event to loginDelegate and adds bookkeeping of its
 * own. A success stores the account on ValreViaManager, reports the uid to HiidoSDK and emits a
 * result event for the channel; failures and cancellations emit only the event, and re-login and
 * logout are only forwarded. The type argument picks between the login and the bind event names.
 */
package callback.relay

import android.util.Log
import app.analytics.HiidoReporter
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.ILoginCallback
import com.yy.hiidostatis.api.HiidoSDK

object LoginRelay : ILoginCallback {

    /**
     * Set from outside; while it is null, each callback still does its own storing and reporting,
     * but nothing is forwarded.
     */
    @JvmField
    var loginDelegate : ILoginCallback? = null

    // type 0 is a login, any other type a bind
    override fun onLoginSuccess(type: Int, userInfo: GUserInfo) {
        // Stored on ValreViaManager before the delegate runs, so a delegate reading userInfo or
        // uid already sees the new account.
        ValreViaManager.userInfo = userInfo
        ValreViaManager.uid = userInfo.uid
        loginDelegate?.onLoginSuccess(type, userInfo)
        val uid = userInfo.uid
        "reportLogin uid : $uid".let { LogHolder.logger?.i("HiidoManager", it) ?: Log.i("HiidoManager", it) }
        // Runs for binds as well as logins, after the delegate has returned.
        HiidoSDK.instance().reportLogin(uid)
        if (type == Constants.Account.TYPE_LOGIN) {
            reportLoginResult(userInfo.channel, 1)
        }else {
            reportBindResult(userInfo.channel, 1)
        }
    }

    /**
     * Unlike on success, the channel comes from the argument, for example the phone-number channel
     * that BindMobileCallback passes.
     */
    override fun onLoginFailed(type: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?) {
        loginDelegate?.onLoginFailed(type, channel, requestId, codeType, resCode, resDesc)
        if (type == Constants.Account.TYPE_LOGIN) {
            reportLoginResult(channel, 0)
        }else {
            reportBindResult(channel, 0)
        }
    }

    override fun onLoginCanceled(channel: String, type: Int) {
        loginDelegate?.onLoginCanceled(channel, type)
        // A canceled login reports status 2, while a canceled bind reports 0, the same value as a
        // failure.
        if (type == Constants.Account.TYPE_LOGIN) {
            reportLoginResult(channel, 2)
        }else {
            reportBindResult(channel, 0)
        }
    }

    override fun onNeedReLogin() {
        loginDelegate?.onNeedReLogin()
    }

    override fun onLogOut(userInfo: GUserInfo) {
        loginDelegate?.onLogOut(userInfo)
    }


    // status: 1 success, 0 failure, 2 canceled
    fun reportLoginResult(channel: String?, status: Int) {
        var eventMap = HashMap<String, String>()
        eventMap["status"] = status.toString()
        // Channels not listed here, including null and the phone-number channel, emit no event.
        when (channel) {
            Constants.LoginChannel.CHANNEL_GUEST -> {
                HiidoReporter.reportEventWithMap("60079988", "guest_login_result", eventMap)
            }
            Constants.LoginChannel.CHANNEL_TYPE_FB -> {
                HiidoReporter.reportEventWithMap("60079988", "fb_login_result", eventMap)
            }
            Constants.LoginChannel.CHANNEL_TYPE_GP -> {
                HiidoReporter.reportEventWithMap("60079988", "gp_login_result", eventMap)
            }
        }
    }


    // status: 1 success, 0 failure
    fun reportBindResult(channel: String?, status: Int) {
        var eventMap = HashMap<String, String>()
        eventMap["status"] = status.toString()
        when (channel) {
            // The phone-number channel is reported under the guest_bind_result event name.
            Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER -> {
                HiidoReporter.reportEventWithMap("60079988", "guest_bind_result", eventMap)
            }
            Constants.LoginChannel.CHANNEL_TYPE_FB -> {
                HiidoReporter.reportEventWithMap("60079988", "fb_bind_result", eventMap)
            }
            Constants.LoginChannel.CHANNEL_TYPE_GP -> {
                HiidoReporter.reportEventWithMap("60079988", "gp_bind_result", eventMap)
            }
        }
    }
}
