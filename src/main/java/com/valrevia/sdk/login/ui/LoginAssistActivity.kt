package com.valrevia.sdk.login.ui

import app.login.bind.AccountRecoveryDialog
import app.login.bind.BindAccountDialog
import app.login.bind.LoginDialog

import android.os.Bundle

import tv.athena.platform.components.AeFragmentActivity

class LoginAssistActivity : AeFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getIntExtra("account_operation", 1)) {
            1 -> LoginDialog(this).show()
            2 -> BindAccountDialog(this).show()
            3 -> AccountRecoveryDialog(this).show()
        }
    }
}
