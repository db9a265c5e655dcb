/*
 * Runs a login dialog that offers Facebook, Google, guest and phone-plus-SMS-code sign-in, and
 * reports analytics events for most interactions. Facebook and Google clicks hand off to
 * ThirdParty, whose results come back through the IThirdPartyListener callbacks here and then go
 * to loginWithThirdParty. Guest login calls loginWithThirdParty directly. The phone flow is a
 * two-step sequence: the send click stores the prefixed number in phoneNumber, and the later login
 * click reuses that stored value. Outcomes are passed to LoginRelay, and a successful third-party
 * login finishes the host activity.
 */
package app.login.bind

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.BaseLoginDialog
import app.analytics.HiidoReporter
import callback.relay.LogHolder
import callback.relay.LoginRelay
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.bean.GUserInfo
import com.yy.platform.loginlite.IThirdLoginCallback
import com.yy.platform.loginlite.ThirdInfo
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class LoginDialog(override val activity: AeFragmentActivity) : BaseLoginDialog(activity), IThirdPartyListener {

    /**
     * Set only by a send click that passes the terms check, and read by the login click, so edits
     * to the field after sending are not used.
     */
    private var phoneNumber = ""
    /**
     * Replaced on every send and cancelled when the dialog leaves the window.
     */
    private var resendCountdown: ResendCountdown? = null

    init {
        // The layout must be set before setupViews, because every findViewById call there depends
        // on it.
        setContentView(R.layout.layout_login)
        setupViews()
        // Registers this dialog to receive onCancel, onTPLSuccess and onTPLFailed for the Facebook
        // and Google flows started below.
        ThirdParty.setEventListener(this)

        HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "login_page_show")
    }

    override fun setupViews() {
        findViewById<ImageView>(R.id.fb_login_iv).setOnClickListener {
            LogHolder.i(TAG, "perform facebook login")
            // Logs out any current session before a new login starts. The guest and SMS login
            // paths do the same.
            ValreViaManager.logout()
            ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)

            HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "fb_login_click")
        }

        findViewById<ImageView>(R.id.gp_login_iv).setOnClickListener {
            LogHolder.i(TAG, "perform google login")
            ValreViaManager.logout()
            ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)

            HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "gp_login_click")
        }

        findViewById<ImageView>(R.id.guest_login_iv).setOnClickListener (GuestLoginClickListener(this))

        findViewById<EditText>(R.id.phone_number_et).onFocusChangeListener = MobileFocusListener

        findViewById<EditText>(R.id.phone_number_et).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null or empty field shows the invalid-number hint and disables sending. Any
                // non-empty text enables sending, and the digits are not checked here.
                val isEmpty = s == null || s.toString().isEmpty()

                findViewById<TextView>(R.id.invalid_phone_number_tv).visibility =
                    if (isEmpty) View.VISIBLE else View.INVISIBLE
                findViewById<Button>(R.id.send_verify_code_bt).isEnabled = !isEmpty

                if (!isEmpty) HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "send_button_show")
            }
        })

        findViewById<Button>(R.id.send_verify_code_bt).setOnClickListener {
            val termsIsChecked = findViewById<CheckBox>(R.id.terms_cb).isChecked
            if (termsIsChecked) {
                // The debuggable flag chooses between the test and production country codes. The
                // chosen code is prefixed to the raw field text with no separator.
                val countryCode = if (ValreViaManager.debuggable) Constants.VIETNAM_COUNTRY_CODE_TEST else Constants.VIETNAM_COUNTRY_CODE
                val currentPhoneNumber = countryCode + findViewById<EditText>(R.id.phone_number_et).text.toString()
                LogHolder.i(TAG, "currentPhoneNumber = $currentPhoneNumber")
                phoneNumber = currentPhoneNumber
                LogHolder.i(TAG, "getSms currentPhoneNumber:$phoneNumber")

                // 调用发送验证码接口
                ValreViaManager.auth?.getSms(currentPhoneNumber, "0", "4", "", GetSmsCallback())
                // The button is disabled right after the request, so repeated taps cannot resend
                // during the 60000 ms countdown.
                findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false

                // 这里倒计时60s
                resendCountdown = ResendCountdown(this, 1000 * 60, 1000).apply { start() }
            } else {
                LogHolder.i(TAG, "send_verify_code_bt clicked but terms_cb not selected")
            }

            // The label is read after the send steps above have run. This report fires whether or
            // not the terms box is checked.
            if (findViewById<Button>(R.id.send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "resend_button_click")
            } else {
                HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "send_button_click")
            }
        }

        findViewById<EditText>(R.id.verify_code_et).onFocusChangeListener = SecurityCodeFocusListener

        findViewById<EditText>(R.id.verify_code_et).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Login is enabled only at exactly four characters. For example, "123" and "12345"
                // leave it disabled, while "1234" enables it.
                val isFourDigits = s.toString().length == 4
                findViewById<Button>(R.id.phone_login_bt).isEnabled = isFourDigits
                if (isFourDigits) HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "entry_button_show")
            }
        })

        findViewById<Button>(R.id.phone_login_bt).setOnClickListener {
            val termsIsChecked = findViewById<CheckBox>(R.id.terms_cb).isChecked
            if (termsIsChecked) {
                ValreViaManager.logout()
                val smsCode = findViewById<EditText>(R.id.verify_code_et).text.toString()
                // the code itself is a credential, so only its length is logged
                LogHolder.i(TAG, "smsLogin smsCode length = ${smsCode.length}")
                // Sends the number stored by the latest send click together with the code typed
                // now.
                ValreViaManager.auth?.smsLogin(phoneNumber, smsCode, "", SmsLoginCallback(this))
            } else {
                LogHolder.i(TAG, "phone_login_bt clicked but terms_cb not selected")
            }

            // This event is reported even when the terms box is unchecked and no login is
            // attempted.
            HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "entry_button_click")
        }

        // Checking the terms box enables the three third-party icons and hides the reminder.
        // Unchecking disables the icons and shows the reminder. The phone buttons check the box
        // themselves when clicked.
        findViewById<CheckBox>(R.id.terms_cb).setOnCheckedChangeListener { _, isChecked ->
            findViewById<ImageView>(R.id.fb_login_iv).isEnabled = isChecked
            findViewById<ImageView>(R.id.gp_login_iv).isEnabled = isChecked
            findViewById<ImageView>(R.id.guest_login_iv).isEnabled = isChecked

            if (isChecked) {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.terms_tv).setOnClickListener {
            HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "login_page_user_agreement_click")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so it does not keep ticking after the dialog is gone.
        resendCountdown?.cancel()
    }

    override fun onCancel(product: ThirdPartyProduct) {
        LogHolder.i(TAG, "onCancel:$product")
        // Reports a cancellation using the product key as the channel.
        LoginRelay.onLoginCanceled(product.key, Constants.Account.TYPE_LOGIN)
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        LogHolder.i(TAG, "onTPLSuccess:$product, userInfo:$userInfo")
        loginWithThirdParty(product.key, userInfo)
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        LogHolder.i(TAG, "onTPLFailed:$product, result:$result, throwable:$throwable")
        // Forwards the failure type, result code and description. No request id exists at this
        // stage, so an empty string is passed.
        LoginRelay.onLoginFailed(Constants.Account.TYPE_LOGIN, product.key, "",
            result.failType.type, result.resultCode, result.description)
    }

    /**
     * Chooses the type flag and the credential by channel. Google sends type 0 with userInfo.code.
     * Facebook and every other channel, including guest, send type 1 with userInfo.token. All
     * channels send openId.
     */
    fun loginWithThirdParty(loginChannel: String, userInfo: ThirdPartyUserInfo) {
        val type: Int
        val token: String?
        val openId: String?
        if (loginChannel == ThirdPartyProduct.FACEBOOK.key) {
            type = 1
            token = userInfo.token
            openId = userInfo.openId
        } else if (loginChannel == ThirdPartyProduct.GOOGLE.key) {
            type = 0
            token = userInfo.code
            openId = userInfo.openId
        } else {
            type = 1
            token = userInfo.token
            openId = userInfo.openId
        }

        val secData = ""
        val nickname = ""
        val callback = object : IThirdLoginCallback {
            override fun onSuccess(requestId: Int, thirdInfo: ThirdInfo?) {
                // The result arrives asynchronously. If thirdInfo is null, nothing further
                // happens: no success or failure is relayed and the activity stays open.
                LogHolder.i(TAG, "$loginChannel loginToUdb success requestId:$requestId, thirdInfo:$thirdInfo")
                thirdInfo?.let {
                    val guserInfo = GUserInfo(
                        it.mUid, it.mIsNewUser, it.mChannel,
                        it.mThirdInfo, timeStamp = it.mTS, ext = it.mExt
                    )

                    // The order matters: the login flag is set and the user info saved before
                    // listeners are told of success, and the activity finishes last.
                    ValreViaManager.setLogin(true)
                    saveUserInfo(guserInfo)

                    LoginRelay.onLoginSuccess(Constants.Account.TYPE_LOGIN, guserInfo)

                    activity.finish()
                }
            }

            override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
                LogHolder.i(TAG, "$loginChannel loginToUdb failed requestId:$requestId, codeType:$codeType, resCode:$resCode, resDesc:$resDesc")
                // Forwards the request id as a string, along with the code type, result code and
                // description from the failure.
                LoginRelay.onLoginFailed(Constants.Account.TYPE_LOGIN,
                    loginChannel, requestId.toString(), codeType, resCode, resDesc)
            }
        }

        ValreViaManager.auth?.thirdLogin(loginChannel, token, type, openId, secData, nickname, callback)
    }

    /**
     * This is a nested class rather than an inner one, so it takes the dialog explicitly in order
     * to call loginWithThirdParty.
     */
    class GuestLoginClickListener(private val loginDialog: LoginDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            LogHolder.i(TAG, "perform guest login")
            ValreViaManager.logout()
            // Builds a user info object with ValreViaManager.hdid in its first two positions. With
            // the guest channel, the token field is passed as the credential with type 1.
            loginDialog.loginWithThirdParty(Constants.LoginChannel.CHANNEL_GUEST, ThirdPartyUserInfo(
                ValreViaManager.hdid, ValreViaManager.hdid, "",
                0, Uri.parse(""), ""
            ))

            HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "guest_login_click")
        }
    }

    object MobileFocusListener : View.OnFocusChangeListener {

        /**
         * Reports an event only when the phone field gains focus, not when it loses focus.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "mobile_number_input_click")
            }
        }
    }

    object SecurityCodeFocusListener : View.OnFocusChangeListener {

        /**
         * Reports an event only when the code field gains focus.
         */
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                HiidoReporter.reportEvent(HIIDO_MAIN_APP_ID, "security_code_input_click")
            }
        }
    }

    companion object {
        /**
         * Used as the tag for every LogHolder line in this class.
         */
        private const val TAG = "LoginDialog"
        /**
         * Passed as the first argument to every HiidoReporter.reportEvent call in this class.
         */
        private const val HIIDO_MAIN_APP_ID = "60079988"
    }
}
