/*
 * Logs each result of an SMS code request under the tag "LoginDialog" and does nothing else with
 * it. The request id, codes, description and any NextVerify are only written to LogHolder.logger,
 * or to android.util.Log when that is null. The class keeps no state.
 */
package app.login.bind

import android.util.Log
import com.yy.platform.loginlite.IGetSmsCallback
import com.yy.platform.loginlite.NextVerify
import callback.relay.LogHolder

class GetSmsCallback : IGetSmsCallback {
    override fun onNext(
            requestId: Int,
            authCode: Int,
            authDesc: String?,
            dynVerify: NextVerify?
    ) {
        // onNext is only logged; the NextVerify it carries is not acted on.
        val message = "getSms onNext requestId:${requestId}, " +
                "authCode:${authCode}, authDesc:${authDesc}, dynVerify:${dynVerify}"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
    }

    override fun onSuccess(requestId: Int) {
        val message = "getSms onSuccess ${requestId}"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        val message = "getSms onFail requestId${requestId}, " +
                "codeType:${codeType}, resCode:${resCode}, resDesc:${resDesc}"
        val log = LogHolder.logger
        if (log == null) Log.i("LoginDialog", message) else log.i("LoginDialog", message)
    }
}
