/*
 * Opens one account dialog (login, bind or recovery), chosen by an integer intent extra, with this
 * activity as the dialog's host.
 */
package com.valrevia.sdk.login.ui

import app.login.bind.AccountRecoveryDialog
import app.login.bind.BindAccountDialog
import app.login.bind.LoginDialog

import android.os.Bundle

import com.valrevia.sdk.Constants

import tv.athena.platform.components.AeFragmentActivity

class LoginAssistActivity : AeFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to login, and any other unlisted value shows no dialog.
        when (intent.getIntExtra(Constants.KEY_ACCOUNT_OPERATION, Constants.Operation.OPERATION_LOGIN)) {
            Constants.Operation.OPERATION_LOGIN -> LoginDialog(this).show()
            Constants.Operation.OPERATION_BIND -> BindAccountDialog(this).show()
            Constants.Operation.OPERATION_SWITCH -> AccountRecoveryDialog(this).show()
        }
    }
}
