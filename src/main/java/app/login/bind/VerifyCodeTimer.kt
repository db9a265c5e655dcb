/*
 * Counts down the wait before a verification code can be resent, driving the send button of the
 * BindPhoneDialog it holds. Each tick disables the button and shows the seconds left; finishing
 * restores the button with resend text.
 */
package app.login.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.valrevia.sdk.R
import app.analytics.HiidoReporter

/**
 * 倒计时
 */
class VerifyCodeTimer(val dialog: BindPhoneDialog, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
            // The button is re-enabled only when the phone number field holds text.
            isEnabled = dialog.findViewById<EditText>(R.id.bind_phone_number_et).text.toString().isNotEmpty()
            text = dialog.activity.getString(R.string.send_verify_code_bt_resend_text)
        }
        HiidoReporter.reportEvent("60079988", "mobile_bind_resend_show")
    }

    override fun onTick(millisUntilFinished: Long) {
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).apply {
            isEnabled = false
            // The seconds come from integer division, so 59400 ms left shows 59.
            text = dialog.activity.getString(R.string.send_verify_code_bt_waiting_text, millisUntilFinished / 1000)
        }
    }
}
