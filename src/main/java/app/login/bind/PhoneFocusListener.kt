/*
 * Shared focus listener that reports an analytics event whenever the phone-number field gains
 * focus.
 */
package app.login.bind

import android.view.View
import app.analytics.HiidoReporter

object PhoneFocusListener : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            HiidoReporter.reportEvent("60079988", "mobile_bind_input_click")
        }
    }

}
