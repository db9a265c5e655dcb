/*
 * Base dialog for screens shown over a host activity. It gives itself a transparent, full-width
 * window at the chosen gravity and finishes the activity whenever it is dismissed. Subclasses get
 * helpers to store a logged-in user and to fetch a one-time code.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.bean.GUserInfo

open class LoginDialog(open val activity: Activity, val gravity: Int = Gravity.CENTER) :
    Dialog(activity, R.style.BaseDialog) {

    init {
        setCanceledOnTouchOutside(false)
        // Back can cancel it but outside touches cannot. A cancel is also a dismiss, so it
        // finishes the activity too.
        setCancelable(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Closing the dialog also closes the hosting activity
        setOnDismissListener {
            activity.finish()
        }
    }

    /**
     * Updates the in-memory user and uid, then persists the user as JSON in private shared
     * preferences. apply() writes in the background.
     */
    fun saveUserInfo(userInfo: GUserInfo) {
        ValreViaManager.userInfo = userInfo
        ValreViaManager.uid = userInfo.uid
        activity.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(Constants.KEY_GAME_USER_INFO, userInfo.toJson()).apply()
    }

    fun fetchOtp(time: Long): ByteArray {
        // Returns an empty array when no auth object is set.
        return ValreViaManager.auth?.getOtp("", time) ?: byteArrayOf()
    }
}
