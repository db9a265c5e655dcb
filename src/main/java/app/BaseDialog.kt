package app

import android.app.Activity
import android.view.Gravity
import app.core.LoginDialog

/**
 * A dialog tied to its activity (see LoginDialog); initViews is where a subclass wires its views.
 */
open class BaseDialog(activity: Activity, gravity: Int = Gravity.CENTER) : LoginDialog(activity, gravity) {

    open fun initViews() {
    }
}
