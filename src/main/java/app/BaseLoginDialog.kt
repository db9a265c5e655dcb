package app

import android.app.Activity
import app.core.LoginDialog

/**
 * A dialog tied to its activity (see LoginDialog); setupViews is where a subclass wires its views.
 */
open class BaseLoginDialog(activity: Activity) : LoginDialog(activity) {

    open fun setupViews() {
    }
}
