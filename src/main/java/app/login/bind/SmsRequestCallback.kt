/*
 * Callback for the SMS code request that only logs each outcome under BindPhoneDialog's tag,
 * through LogHolder.logger when one is set and android Log otherwise. Nothing is passed on to
 * LoginRelay and no view is touched, so success, failure and a further verification step all end
 * as log lines.
 */
package app.login.bind

import android.util.Log
import callback.relay.LogHolder
import com.yy.platform.loginlite.IGetSmsCallback
import com.yy.platform.loginlite.NextVerify

class SmsRequestCallback : IGetSmsCallback {
    override fun onSuccess(requestId: Int) {
        "getSms onSuccess $requestId".let { LogHolder.logger?.i(BindPhoneDialog.TAG, it) ?: Log.i(BindPhoneDialog.TAG, it) }
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        "getSms onFail requestId${requestId}, codeType:${codeType}, resCode:$resCode, resDesc:$resDesc".let { LogHolder.logger?.i(BindPhoneDialog.TAG, it) ?: Log.i(BindPhoneDialog.TAG, it) }
    }

    override fun onNext(requestId: Int, authCode: Int, authDesc: String?, dynVerify: NextVerify?) {
        "getSms onNext requestId:${requestId}, authCode:${authCode}, authDesc:${authDesc}, dynVerify:${dynVerify}".let { LogHolder.logger?.i(BindPhoneDialog.TAG, it) ?: Log.i(BindPhoneDialog.TAG, it) }
    }

}
