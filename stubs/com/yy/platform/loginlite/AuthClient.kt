// Stand-in for the maker's account service and its client (login by SMS or third party, binding, one-time
// passwords), which no registry serves. An in-memory account service: the SMS code is written to the log,
// the way a text message would reach the user.
package com.yy.platform.loginlite

import android.util.Log
import java.util.Random

class NextVerify

data class YYInfo(@JvmField val mUid: Long, @JvmField val mIsNewUser: Boolean, @JvmField val mTS: Long)

data class ThirdInfo(
    @JvmField val mUid: Long,
    @JvmField val mIsNewUser: Boolean,
    @JvmField val mChannel: String,
    @JvmField val mThirdInfo: String?,
    @JvmField val mTS: Long,
    @JvmField val mExt: String
)

interface IGetSmsCallback {
    fun onSuccess(requestId: Int)
    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
    fun onNext(requestId: Int, authCode: Int, authDesc: String?, dynVerify: NextVerify?)
}

interface ISmsLoginCallback {
    fun onSuccess(requestId: Int, info: YYInfo?)
    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
    fun onNext(requestId: Int, authCode: Int, authDesc: String?, verify: NextVerify?)
}

interface IThirdLoginCallback {
    fun onSuccess(requestId: Int, thirdInfo: ThirdInfo?)
    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
}

interface IBindMobilePhoneCallback {
    fun onSuccess(requestId: Int)
    fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?)
    fun onNext(requestId: Int, dynVerify: NextVerify?)
}

class AuthClient {

    private val random = Random()
    private val smsCodes = HashMap<String, String>()
    private val accounts = HashMap<String, Long>()
    private val otps = HashMap<Long, String>()
    private var lastRequestId = 0
    private var lastUid = 10_000_000L

    fun getSms(phone: String, smsType: String, codeLength: String, extra: String, callback: IGetSmsCallback) {
        val code = String.format("%04d", random.nextInt(10_000))
        smsCodes[phone] = code
        Log.i(TAG, "SMS to $phone: your code is $code")
        callback.onSuccess(++lastRequestId)
    }

    fun smsLogin(phone: String, code: String, extra: String, callback: ISmsLoginCallback) {
        val requestId = ++lastRequestId
        if (!takeSmsCode(phone, code)) {
            callback.onFail(requestId, CODE_TYPE_SERVER, RES_WRONG_CODE, "wrong sms code")
            return
        }
        val (uid, isNew) = account(PHONE, phone)
        callback.onSuccess(requestId, YYInfo(uid, isNew, System.currentTimeMillis()))
    }

    fun thirdLogin(channel: String, token: String?, type: Int, openId: String?, secData: String, nickname: String,
                   callback: IThirdLoginCallback) {
        val requestId = ++lastRequestId
        if (token.isNullOrEmpty()) {
            callback.onFail(requestId, CODE_TYPE_SERVER, RES_NO_TOKEN, "no $channel token")
            return
        }
        val (uid, isNew) = account(channel, token)
        callback.onSuccess(requestId, ThirdInfo(uid, isNew, channel, openId, System.currentTimeMillis(), ""))
    }

    fun bindThirdToken(channel: String, token: String?, type: Int, openId: String?, uid: String, otp: String,
                       secData: String, nickname: String, callback: IThirdLoginCallback) {
        val requestId = ++lastRequestId
        val owner = uid.toLong()
        if (token.isNullOrEmpty() || otps[owner] != otp) {
            callback.onFail(requestId, CODE_TYPE_SERVER, RES_WRONG_OTP, "no token or wrong otp")
            return
        }
        accounts["$channel:$token"] = owner
        callback.onSuccess(requestId, ThirdInfo(owner, false, channel, openId, System.currentTimeMillis(), ""))
    }

    fun bindMobilePhone(phone: String, uid: Long, code: String, callback: IBindMobilePhoneCallback) {
        val requestId = ++lastRequestId
        if (!takeSmsCode(phone, code)) {
            callback.onFail(requestId, CODE_TYPE_SERVER, RES_WRONG_CODE, "wrong sms code")
            return
        }
        accounts["$PHONE:$phone"] = uid
        callback.onSuccess(requestId)
    }

    /**
     * The one-time password of a uid, made at its first request.
     */
    fun getOtp(appId: String, uid: Long): ByteArray =
        otps.getOrPut(uid) { String.format("%06d", random.nextInt(1_000_000)) }.toByteArray()

    private fun takeSmsCode(phone: String, code: String) = smsCodes.remove(phone, code)

    private fun account(channel: String, name: String): Pair<Long, Boolean> {
        val key = "$channel:$name"
        accounts[key]?.let { return it to false }
        accounts[key] = ++lastUid
        return lastUid to true
    }

    companion object {
        private const val TAG = "AuthClient"
        private const val PHONE = "PhoneNumber"
        const val CODE_TYPE_SERVER = 1
        const val RES_WRONG_CODE = 1001
        const val RES_NO_TOKEN = 1002
        const val RES_WRONG_OTP = 1003
    }
}
