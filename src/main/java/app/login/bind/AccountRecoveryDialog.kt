/*
 * Shows the signed-in user's uid and offers two ways out: switching account, which replaces this
 * dialog with a new LoginDialog, or continuing to the game, which finishes the host activity.
 */
package app.login.bind

import android.widget.Button
import android.widget.TextView
import app.BaseDialog
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.platform.components.AeFragmentActivity

class AccountRecoveryDialog(override val activity: AeFragmentActivity) : BaseDialog(activity) {

    init {
        setContentView(R.layout.layout_switch_account)
        // With no user info the safe call yields null, and Kotlin's toString on null puts the text
        // "null" in the view.
        findViewById<TextView>(R.id.uid_tv).text = ValreViaManager.getUserInfo()?.uid.toString()
        findViewById<Button>(R.id.switch_account_bt).setOnClickListener {
            if (!activity.isDestroyed && !activity.isFinishing) {
                // The dismiss listener is cleared first, so the dismiss() below closes this dialog
                // without running any listener set earlier.
                setOnDismissListener(null)
                LoginDialog(activity).show()
                dismiss()
            }
        }

        findViewById<Button>(R.id.continue_to_game_bt).setOnClickListener {
            activity.finish()
        }
    }

}
