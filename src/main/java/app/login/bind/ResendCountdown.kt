/*
 * Runs the resend countdown for a LoginDialog's send-code button. Each tick keeps the button
 * disabled and shows the seconds left. On finish it relabels the button for resending, enables it
 * only when a phone number has been typed, and reports an analytics event.
 */
package app.login.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import app.analytics.HiidoReporter
import com.valrevia.sdk.R

class ResendCountdown(val loginDialog: LoginDialog, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
        // Integer division truncates, so 4999 ms left shows as 4 seconds.
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).text = loginDialog.activity
            .getString(R.string.send_verify_code_bt_waiting_text, millisUntilFinished / 1000)
    }

    override fun onFinish() {
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled = loginDialog.findViewById<EditText>(R.id.phone_number_et).text.toString().isNotEmpty()
        loginDialog.findViewById<Button>(R.id.send_verify_code_bt).text = loginDialog.activity
            .getString(R.string.send_verify_code_bt_resend_text)
        HiidoReporter.reportEvent("60079988", "resend_button_show")
    }
}
