/*
 * Exercises the login screen of LoginAssistActivity on the SDK set up by SdkTest. It covers phone
 * SMS login, the terms checkbox gate, phone number and code validation, and the release-build
 * prefix and countdown. It also covers Facebook, Google and guest login, third-party cancels and
 * failures, and restoring and forgetting the saved user. Results are read from the relayed list,
 * where type 0 marks login.
 */
package com.valrevia.sdk

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.login.bind.LoginDialog
import com.valrevia.sdk.bean.GUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyFailType
import tv.athena.thirdparty.api.ThirdPartyProduct

class LoginTest : SdkTest() {

    /**
     * Parses the saved user JSON; the !! fails the test when nothing was saved.
     */
    private fun savedUser() = GUserInfo.fromJson(sp.getString(Constants.KEY_GAME_USER_INFO, null)!!)

    @Test
    fun phoneSmsLogin() {
        val activity = open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog()
        d.type(R.id.phone_number_et, "912345678")
        d.click(R.id.send_verify_code_bt)
        d.type(R.id.verify_code_et, smsCode("0086912345678"))
        d.click(R.id.phone_login_bt)

        // Phone login relays an empty channel, hence the two spaces before the uid.
        assertEquals(listOf("success 0  ${ValreViaManager.uid}"), relayed)
        assertEquals(ValreViaManager.uid, savedUser().uid)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsBoxGatesSendingAndIcons() {
        open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog()
        val tip = d.findViewById<TextView>(R.id.terms_cb_not_check_tip_tv)
        val icons = listOf(R.id.fb_login_iv, R.id.gp_login_iv, R.id.guest_login_iv).map { d.findViewById<View>(it) }
        assertTrue(d.findViewById<CheckBox>(R.id.terms_cb).isChecked)
        assertEquals(View.GONE, tip.visibility)
        assertTrue(icons.all { it.isEnabled })

        d.findViewById<CheckBox>(R.id.terms_cb).isChecked = false
        d.type(R.id.phone_number_et, "912345678")
        d.click(R.id.send_verify_code_bt)
        // No AuthClient log means no SMS was requested while the terms box was unchecked.
        assertTrue(ShadowLog.getLogsForTag("AuthClient").isEmpty())
        assertEquals(View.VISIBLE, tip.visibility)

        d.findViewById<CheckBox>(R.id.terms_cb).isChecked = true
        assertEquals(View.GONE, tip.visibility)
        assertTrue(icons.all { it.isEnabled })
        d.findViewById<CheckBox>(R.id.terms_cb).isChecked = false
        assertEquals(View.VISIBLE, tip.visibility)
        // Unchecking the box disables all three login icons and shows the tip; checking it undoes
        // both.
        assertTrue(icons.none { it.isEnabled })
    }

    @Test
    fun emptyNumberShowsInvalidTip() {
        open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog()
        d.type(R.id.phone_number_et, "9")
        // One digit hides the tip as INVISIBLE, while clearing the field shows it and disables
        // sending.
        assertEquals(View.INVISIBLE, d.findViewById<View>(R.id.invalid_phone_number_tv).visibility)
        d.type(R.id.phone_number_et, "")
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.invalid_phone_number_tv).visibility)
        assertFalse(d.findViewById<Button>(R.id.send_verify_code_bt).isEnabled)
    }

    @Test
    fun releaseBuildSendsWith0084AndCountsDown() {
        // Re-initialises as a release build; the wait inside initSdk lets its pay-switch fetch
        // land first.
        initSdk(server.url, debuggable = false)
        open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog()
        val send = d.findViewById<Button>(R.id.send_verify_code_bt)
        d.type(R.id.phone_number_et, "912345678")
        d.click(R.id.send_verify_code_bt)
        // smsCode throws if no SMS went to this number, so this asserts that the release build
        // sends with the 0084 prefix, where the debug tests use 0086.
        smsCode("0084912345678")
        idle(0)
        assertTrue(isCountingDown(send.text))
        assertFalse(send.isEnabled)
        idle(61)
        assertEquals(app.getString(R.string.send_verify_code_bt_resend_text), send.text)
        assertTrue(send.isEnabled)
    }

    @Test
    fun onlyFourDigitsEnableLoginAndWrongCodeFails() {
        val activity = open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog()
        d.type(R.id.phone_number_et, "912345678")
        d.click(R.id.send_verify_code_bt)
        // Three digits keep the login button disabled.
        d.type(R.id.verify_code_et, "123")
        assertFalse(d.findViewById<Button>(R.id.phone_login_bt).isEnabled)
        d.type(R.id.verify_code_et, if (smsCode("0086912345678") == "0000") "1111" else "0000")
        d.click(R.id.phone_login_bt)

        // A wrong code relays failure 1001 and leaves the activity open.
        assertEquals(listOf("failed 0 PhoneNumber 1001"), relayed)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun facebookThenGoogleLogin() {
        val first = open(Constants.Operation.OPERATION_LOGIN)
        dialog().click(R.id.fb_login_iv)
        // Read now, before the second login replaces it.
        val fbUid = ValreViaManager.uid
        assertTrue(first.isFinishing)
        val second = open(Constants.Operation.OPERATION_LOGIN)
        dialog().click(R.id.gp_login_iv)

        val gpUid = ValreViaManager.uid
        // Logging in again first logs out the previous account, so the game sees the Facebook user
        // leave before the Google one arrives.
        assertEquals(listOf("success 0 facebook $fbUid", "logout $fbUid", "success 0 google $gpUid"), relayed)
        assertEquals(gpUid, savedUser().uid)
        assertTrue(second.isFinishing)
    }

    @Test
    fun thirdPartyCancelAndFailureAreRelayedAsLogin() {
        open(Constants.Operation.OPERATION_LOGIN)
        val d = dialog() as LoginDialog
        d.onCancel(ThirdPartyProduct.GOOGLE)
        d.onTPLFailed(ThirdPartyProduct.FACEBOOK, ThirdPartyFailResult(ThirdPartyFailType.SIGN_IN_FAILED, 7, "no"),
            RuntimeException())
        assertEquals(listOf("canceled 0 google", "failed 0 facebook 7"), relayed)
    }

    @Test
    fun guestLoginIsTheDeviceAccount() {
        open(Constants.Operation.OPERATION_LOGIN)
        dialog().click(R.id.guest_login_iv)
        val uid = ValreViaManager.uid
        assertTrue(ValreViaManager.userInfo!!.newUser)
        open(Constants.Operation.OPERATION_LOGIN)
        dialog().click(R.id.guest_login_iv)

        // Both guest logins return the same uid on channel hd, and only the first is flagged
        // newUser, so guest login maps to the device's account.
        assertEquals(listOf("success 0 hd $uid", "logout $uid", "success 0 hd $uid"), relayed)
        assertFalse(ValreViaManager.userInfo!!.newUser)
    }

    @Test
    fun savedUserIsRestoredByInitAndForgottenByLogout() {
        open(Constants.Operation.OPERATION_LOGIN)
        dialog().click(R.id.guest_login_iv)
        val uid = ValreViaManager.uid
        // Clears only memory; the saved preference stays, so the init below restores the user from
        // it.
        ValreViaManager.userInfo = null
        ValreViaManager.uid = 0L
        initSdk(server.url)
        assertEquals(uid, ValreViaManager.getUid())
        assertEquals("hd", ValreViaManager.getUserInfo()!!.channel)

        ValreViaManager.logout()
        assertEquals("logout $uid", relayed.last())
        assertEquals(0L, ValreViaManager.uid)
        // Logout relays the old uid, zeroes the uid and removes the saved key.
        assertFalse(sp.contains(Constants.KEY_GAME_USER_INFO))
    }
}
