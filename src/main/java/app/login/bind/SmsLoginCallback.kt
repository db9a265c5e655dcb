/*
 * Handles the results of an SMS login started from a LoginDialog. A success that carries user data
 * builds a GUserInfo, marks the manager logged in, saves the info through the dialog, relays the
 * success and finishes the dialog's activity. A failure is relayed as a phone-number login
 * failure. Both outcomes report an entry_result analytics event with status 1 or 0, and onNext
 * only logs. Every message goes to LogHolder.logger when it is set, otherwise to Android Log.
 */
package app.login.bind

import android.util.Log
import app.analytics.HiidoReporter
import callback.relay.LogHolder
import callback.relay.LoginRelay
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.bean.GUserInfo
import com.yy.platform.loginlite.ISmsLoginCallback
import com.yy.platform.loginlite.NextVerify
import com.yy.platform.loginlite.YYInfo

class SmsLoginCallback(val loginDialog: LoginDialog) : ISmsLoginCallback {

    override fun onSuccess(requestId: Int, info: YYInfo?) {
        val message = "smsLogin onSuccess $requestId, YYInfo: $info"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
        // When info is null all login steps are skipped and the activity stays open, yet status
        // "1" is still reported below.
        info?.let {
            // the parameters between isNewUser and timeStamp keep their defaults
            val userInfo = GUserInfo(it.mUid, it.mIsNewUser, timeStamp = it.mTS)
            ValreViaManager.setLogin(true)
            loginDialog.saveUserInfo(userInfo)
            LoginRelay.onLoginSuccess(Constants.Account.TYPE_LOGIN, userInfo)
            // Finishing comes last, after the user info is saved and the relay has been told.
            loginDialog.activity.finish()
        }
        val resultData = HashMap<String, String>()
        resultData["status"] = "1"
        HiidoReporter.reportEventWithMap("60079988", "entry_result", resultData)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        val message = "smsLogin onFail requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
        // The request id is passed on as a string, along with the raw code type, result code and
        // description.
        LoginRelay.onLoginFailed(Constants.Account.TYPE_LOGIN, Constants.LoginChannel.CHANNEL_TYPE_PHONE_NUMBER, requestId.toString(), codeType, resCode, resDesc)
        val resultData = HashMap<String, String>()
        resultData["status"] = "0"
        HiidoReporter.reportEventWithMap("60079988", "entry_result", resultData)
    }

    override fun onNext(requestId: Int, authCode: Int, authDesc: String?, verify: NextVerify?) {
        val message = "smsLogin onNext requestId:$requestId, authCode:$authCode, authDesc:$authDesc, dynVerify:$verify"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
    }

}
