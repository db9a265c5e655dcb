/*
 * Drives the bind and account-recovery screens of LoginAssistActivity for guest user 42. It checks
 * the dialogs shown, the calls relayed to the game with type 1, the saved user and when the
 * activity finishes.
 */
package com.valrevia.sdk

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.login.bind.BindAccountDialog
import app.login.bind.BindPhoneDialog
import app.login.bind.LoginDialog
import com.valrevia.sdk.bean.GUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyFailType
import tv.athena.thirdparty.api.ThirdPartyProduct

class BindTest : SdkTest() {

    @Before
    fun guest() {
        // Both fields are set because the manager keeps the uid apart from userInfo.
        ValreViaManager.userInfo = GUserInfo(42L, channel = "hd")
        ValreViaManager.uid = 42L
    }

    @Test
    fun bindFacebookAndGoogle() {
        val activity = open(Constants.Operation.OPERATION_BIND)
        val d = dialog()
        assertEquals("42", d.findViewById<TextView>(R.id.uid_tv).text)
        d.click(R.id.bind_fb_reference_view)
        d.click(R.id.bind_gp_reference_view)

        // Each bind relays success with type 1 and the new channel while the uid stays 42, so
        // binding keeps the same account.
        assertEquals(listOf("success 1 facebook 42", "success 1 google 42"), relayed)
        assertTrue(sp.getString(Constants.KEY_GAME_USER_INFO, null)!!.contains("google"))
        assertFalse(activity.isFinishing)
        // Binding alone leaves the activity open; only the continue button finishes it.
        d.click(R.id.continue_to_game_bt)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bindCancelAndFailureAreRelayedAsBind() {
        open(Constants.Operation.OPERATION_BIND)
        val d = dialog() as BindAccountDialog
        // The third-party listener methods are called directly, so no real sign-in runs.
        d.onCancel(ThirdPartyProduct.GOOGLE)
        d.onTPLFailed(ThirdPartyProduct.FACEBOOK, ThirdPartyFailResult(ThirdPartyFailType.SIGN_IN_FAILED, 7, "no"),
            RuntimeException())
        assertEquals(listOf("canceled 1 google", "failed 1 facebook 7"), relayed)
    }

    @Test
    fun switchOpensLoginOnBindAndRecoveryScreens() {
        // Each pass opens a fresh activity, and dialog() then returns that activity's latest
        // dialog.
        for (operation in listOf(Constants.Operation.OPERATION_BIND, Constants.Operation.OPERATION_SWITCH)) {
            val activity = open(operation)
            val d = dialog()
            d.click(R.id.switch_account_bt)
            assertFalse(d.isShowing)
            assertTrue(dialog() is LoginDialog)
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun accountRecoveryShowsUidAndContinues() {
        val activity = open(Constants.Operation.OPERATION_SWITCH)
        val d = dialog()
        assertEquals("42", d.findViewById<TextView>(R.id.uid_tv).text)
        d.click(R.id.continue_to_game_bt)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bindPhone() {
        val activity = open(Constants.Operation.OPERATION_BIND)
        dialog().click(R.id.bind_phone_reference_view)
        val d = dialog() as BindPhoneDialog
        val send = d.findViewById<Button>(R.id.bind_send_verify_code_bt)
        d.findViewById<CheckBox>(R.id.bind_terms_cb).isChecked = true
        d.type(R.id.bind_phone_number_et, "912345678")
        d.click(R.id.bind_send_verify_code_bt)
        // Runs the main looper's due tasks so the countdown's first tick is drawn.
        idle(0)
        assertTrue(isCountingDown(send.text))
        assertFalse(send.isEnabled)
        val code = smsCode("0086912345678")
        // Types a code sure to differ from the sent one: a sent 0000 gives 1111, and anything else
        // gives 0000.
        d.type(R.id.bind_verify_code_et, if (code == "0000") "1111" else "0000")
        d.click(R.id.bind_phone_login_bt)
        d.type(R.id.bind_verify_code_et, code)
        d.click(R.id.bind_phone_login_bt)

        // The wrong code relays failure 1001 on channel PhoneNumber; the right one relays success
        // while the channel stays hd.
        assertEquals(listOf("failed 1 PhoneNumber 1001", "success 1 hd 42"), relayed)
        // Once past the countdown, the button shows the resend text again.
        idle(61)
        assertEquals(app.getString(R.string.send_verify_code_bt_resend_text), send.text)
        d.click(R.id.bind_back_iv)
        assertTrue(dialog() is BindAccountDialog)
        assertFalse(activity.isFinishing)
    }
}
