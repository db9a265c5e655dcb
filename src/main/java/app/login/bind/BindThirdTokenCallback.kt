/*
 * Receives the result of the bindThirdToken request that BindAccountDialog sends after a
 * successful third-party sign-in. On success it copies the returned ThirdInfo into a GUserInfo,
 * stores it through the dialog and reports a binding success to LoginRelay. On failure it reports
 * a binding failure that carries the product key and the request id.
 */
package app.login.bind

import android.util.Log
import com.valrevia.sdk.Constants
import com.valrevia.sdk.bean.GUserInfo
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.ThirdInfo
import callback.relay.LogHolder
import callback.relay.LoginRelay

class BindThirdTokenCallback(val dialog: BindAccountDialog, val productKey: String) : IThirdLoginCallback {
    override fun onSuccess(requestId: Int, thirdInfo: ThirdInfo?) {
        val message = "$productKey bindThirdToken success requestId:$requestId, " +
                "thirdInfo:$thirdInfo"
        val log = LogHolder.logger
        if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
        // A null thirdInfo is only logged: nothing is saved and no relay callback fires.
        thirdInfo?.also {
            val userInfo = GUserInfo(
                uid = it.mUid,
                newUser = it.mIsNewUser,
                channel = it.mChannel,
                thirdInfo = it.mThirdInfo,
                timeStamp = it.mTS,
                ext = it.mExt
            )
            // The user info is stored on the dialog before LoginRelay announces the success.
            dialog.saveUserInfo(userInfo)
            LoginRelay.onLoginSuccess(Constants.Account.TYPE_BINDING, userInfo)
        }
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        val message = "$productKey bindThirdToken failed requestId:$requestId, " +
                "codeType:$codeType, resCode:$resCode, resDesc:$resDesc"
        val log = LogHolder.logger
        if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
        // The request id is passed as a string, so request 7 is reported as "7".
        LoginRelay.onLoginFailed(
            Constants.Account.TYPE_BINDING,
            productKey,
            "$requestId",
            codeType,
            resCode,
            resDesc
        )
    }
}
