/*
 * Dialog that binds a phone number to the current account in two steps. The send button asks
 * ValreViaManager.auth for an SMS code to the prefixed number, and the bind button submits that
 * stored number, ValreViaManager.uid and the typed code, with BindMobileCallback taking the
 * result. Both steps run only while the terms box is ticked. Text watchers enable or disable the
 * buttons, and most interactions also emit HiidoReporter events.
 */
package app.login.bind

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.LoginDialog
import app.analytics.HiidoReporter
import callback.relay.LogHolder
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.platform.components.AeFragmentActivity

class BindPhoneDialog(override val activity: AeFragmentActivity) : LoginDialog(activity) {

    /**
     * Full number captured at the last send click; the bind click reuses it rather than rereading
     * the field, so the code goes with the number it was sent to.
     */
    private var phoneNumber = ""
    /**
     * Null until the first send click; each later send click replaces it with a newly started
     * timer.
     */
    private var verifyCodeTimer: VerifyCodeTimer? = null

    init {
        setContentView(R.layout.layout_bind_phone)
        // Runs after setContentView, since every findViewById in bindViews looks up views in that
        // layout.
        bindViews()
    }

    fun bindViews() {
        findViewById<ImageView>(R.id.bind_back_iv).setOnClickListener {
            // Clearing the dismiss listener first means no listener set on this dialog runs when
            // it closes to go back to BindAccountDialog.
            setOnDismissListener(null)
            dismiss()
            BindAccountDialog(activity).show()
        }
        findViewById<EditText>(R.id.bind_phone_number_et).onFocusChangeListener = PhoneFocusListener
        findViewById<EditText>(R.id.bind_phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any non-empty input enables sending; no length or digit check happens here, and
                // the show event fires on every such edit.
                if (s!=null && s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility = View.INVISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = true
                    HiidoReporter.reportEvent("60079988", "mobile_bind_send_show")
                }else {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility = View.VISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<Button>(R.id.bind_send_verify_code_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                // Debug builds prefix the test country code, others the normal one; the typed text
                // is appended unchanged.
                phoneNumber = (if (ValreViaManager.debuggable) Constants.VIETNAM_COUNTRY_CODE_TEST else Constants.VIETNAM_COUNTRY_CODE) + findViewById<EditText>(R.id.bind_phone_number_et).text.toString()
                "currentPhoneNumber = $phoneNumber".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
                "getSms currentPhoneNumber:$phoneNumber".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
                ValreViaManager.auth?.getSms(phoneNumber, "0", "4", "", SmsRequestCallback())
                // Stays disabled until something enables it again, such as the phone text watcher
                // on a later edit.
                findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                verifyCodeTimer = VerifyCodeTimer(this@BindPhoneDialog, 60*1000L, 1000).apply { start() }
            }else {
                "send_verify_code_bt clicked but terms_cb not selected".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
            }

            // Runs whether or not the terms box is ticked and reads the label at this moment, so
            // the resend event fires only when the button already shows the resend string.
            if (findViewById<Button>(R.id.bind_send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                HiidoReporter.reportEvent("60079988", "mobile_bind_resend_click")
            }else {
                HiidoReporter.reportEvent("60079988", "mobile_bind_send_click")
            }
        }
        findViewById<EditText>(R.id.bind_verify_code_et).onFocusChangeListener = CodeFocusListener
        findViewById<EditText>(R.id.bind_verify_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Exactly four characters enable binding: "123" or "12345" leave the button
                // disabled, "1234" enables it.
                val valid = s.toString().length == 4
                findViewById<Button>(R.id.bind_phone_login_bt).isEnabled = valid
                if (valid) {
                    HiidoReporter.reportEvent("60079988", "bind_button_show")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<Button>(R.id.bind_phone_login_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                val code = findViewById<EditText>(R.id.bind_verify_code_et).text.toString()
                ValreViaManager.auth?.bindMobilePhone(phoneNumber, ValreViaManager.uid, code, BindMobileCallback())
            }else {
                "phone_login_bt clicked but terms_cb not selected".let { LogHolder.logger?.i(TAG, it) ?: Log.i(TAG, it) }
            }
            // Reported on every click, including clicks refused because the terms box is unticked.
            HiidoReporter.reportEvent("60079988", "bind_button_click")
        }
        findViewById<CheckBox>(R.id.bind_terms_cb).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
            }else {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.bind_terms_tv).setOnClickListener(TermsClickListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the most recent timer started by a send click, if there is one, once the dialog
        // leaves the window.
        verifyCodeTimer?.cancel()
    }


    companion object {
        const val TAG = "BindPhoneDialog"
    }
}
