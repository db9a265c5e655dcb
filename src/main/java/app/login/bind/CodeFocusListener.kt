/*
 * Shared focus listener that reports an analytics event each time the verify-code field gains
 * focus.
 */
package app.login.bind

import android.view.View
import app.analytics.HiidoReporter

object CodeFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            HiidoReporter.reportEvent("60079988", "mobile_bind_security_code_input_click")
        }
    }
}
