package app.login.bind

import android.util.Log
import callback.relay.LogHolder
import callback.relay.LoginRelay
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.yy.platform.loginlite.IBindMobilePhoneCallback
import com.yy.platform.loginlite.NextVerify

class BindMobileCallback : IBindMobilePhoneCallback {

    // reported to LoginRelay as type 1, a bind
    override fun onSuccess(requestId: Int) {
        "smsBind success $requestId".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
        // Reuses the userInfo already stored on ValreViaManager; if it is null, no success is
        // relayed or reported.
        ValreViaManager.userInfo?.let { LoginRelay.onLoginSuccess(Constants.Account.TYPE_BINDING, it) }
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        "smsBind failed requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
        // Reported as type 1 on the phone-number channel, so LoginRelay records a failed bind for
        // it.
        LoginRelay.onLoginFailed(Constants.Account.TYPE_BINDING, Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER, requestId.toString(), codeType, resCode, resDesc)
    }

    /**
     * Further verification steps are ignored, so the bind gets neither success nor failure in that
     * case.
     */
    override fun onNext(requestId: Int, dynVerify: NextVerify?) {
    }

    companion object {
        const val TAG = "BindPhoneDialog"
    }
}
