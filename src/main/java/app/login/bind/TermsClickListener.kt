/*
 * Click listener for the terms text that only reports an analytics event.
 */
package app.login.bind

import android.view.View
import app.analytics.HiidoReporter

object TermsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        HiidoReporter.reportEvent("60079988", "bind_page_user_agreement_click")
    }
}
