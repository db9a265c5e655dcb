/*
 * Base for the SDK's Robolectric tests. Before each test it resets the manager's static state and
 * starts the SDK against a local pay-switch server. It also installs login and pay delegates that
 * record each call as a short line in relayed. Subclasses then open LoginAssistActivity, reach its
 * dialogs and drive views through the small helpers, reading SMS codes and countdown labels from
 * the logs and resources.
 */
package com.valrevia.sdk

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import boss.PaySwitchServer
import callback.relay.LogHolder
import callback.relay.LoginRelay
import callback.relay.PayResultRelay
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.IDetailPayResult
import com.valrevia.sdk.callback.ILoginCallback
import com.valrevia.sdk.login.ui.LoginAssistActivity
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * Starts the SDK as a game does, against the pay-switch stand-in, and records what reaches the game.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {

    val app get() = RuntimeEnvironment.getApplication()
    val sp get() = app.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
    /**
     * Lines appear in call order, for example "success 0 hd 42" or "pay failed 101 -1".
     */
    val relayed = ArrayList<String>()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, stopped after
     * it.
     */
    val server = PaySwitchServer(File("stubs/pay_switch.json")).start()

    @Before
    fun startSdk() {
        // ValreViaManager is a process-wide object, and init keeps an in-memory user when none is
        // saved, so the user is cleared here first.
        ValreViaManager.userInfo = null
        ValreViaManager.uid = 0L
        // With no game logger, LogHolder writes to android Log, which ShadowLog records.
        LogHolder.logger = null
        HiidoSDK.instance().events.clear()
        initSdk(server.url)
        LoginRelay.loginDelegate = object : ILoginCallback {
            override fun onLoginSuccess(type: Int, userInfo: GUserInfo) {
                relayed += "success $type ${userInfo.channel} ${userInfo.uid}"
            }

            override fun onLoginFailed(type: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?) {
                relayed += "failed $type $channel $resCode"
            }

            override fun onLoginCanceled(channel: String, type: Int) {
                relayed += "canceled $type $channel"
            }

            override fun onNeedReLogin() {}

            override fun onLogOut(userInfo: GUserInfo) {
                relayed += "logout ${userInfo.uid}"
            }
        }
        PayResultRelay.payResultDelegate = object : IDetailPayResult {
            override fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any?>, msg: String?) {
                relayed += "paid ${productInfo.cid}"
            }

            override fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any?>, code: Int, failReason: String?) {
                relayed += "pay failed ${productInfo.cid} $code"
            }

            override fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any?>) {
                relayed += "pay start ${productInfo.cid}"
            }
        }
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the SDK and waits for its pay-switch fetch, so that no test sees it land midway. */
    fun initSdk(paySwitchUrl: String, debuggable: Boolean = true) {
        // Removing the value first lets the wait below tell the new fetch from an old result;
        // commit writes the removal before init starts the fetch thread.
        sp.edit().remove(Constants.BOSS_PAY_WAY_SWITCH_VALUE).commit()
        ValreViaManager.init(app, debuggable, "app1", "game1", "page1", "afkey", paySwitchUrl)
        // Polls up to 100 times at 50 ms each, five seconds at most; a failed fetch just costs the
        // full wait.
        for (i in 1..100) if (!sp.contains(Constants.BOSS_PAY_WAY_SWITCH_VALUE)) Thread.sleep(50)
    }

    fun open(operation: Int): LoginAssistActivity = Robolectric.buildActivity(
        LoginAssistActivity::class.java,
        Intent(app, LoginAssistActivity::class.java).putExtra(Constants.KEY_ACCOUNT_OPERATION, operation)
    ).setup().get()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The code that the account stand-in sent to the phone, as the user reads it. */
    fun smsCode(phone: String) =
        ShadowLog.getLogsForTag("AuthClient").last { it.msg.startsWith("SMS to $phone") }.msg.takeLast(4)

    /** The send button's label on the countdown's first tick. */
    fun isCountingDown(label: CharSequence) =
        (59..60).any { app.getString(R.string.send_verify_code_bt_waiting_text, it) == label.toString() }

    /**
     * Advances the main looper's clock, running every task posted or delayed within that time.
     */
    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
