/*
 * Plays the game's part end to end. It starts a local pay-switch server from a JSON file and
 * routes SDK logs, plus every relayed login and pay result, to standard output. It then
 * initialises the SDK, opens the login screen and prints the views a player would see. Finally it
 * waits for the background pay-switch fetch to store its version and prints what was stored before
 * stopping the server.
 */
package com.valrevia.sdk

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import boss.PaySwitchServer
import callback.relay.LogHolder
import callback.relay.LoginRelay
import callback.relay.PayResultRelay
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.IDetailPayResult
import com.valrevia.sdk.callback.ILogger
import com.valrevia.sdk.callback.ILoginCallback
import com.valrevia.sdk.login.ui.LoginAssistActivity
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The game's part, run by the README's start command: starts the SDK and opens its login screen.
 */
@RunWith(RobolectricTestRunner::class)
class GameExample {

    @Test
    fun run() {
        val server = PaySwitchServer(File("stubs/pay_switch.json")).start()
        val app = RuntimeEnvironment.getApplication()
        // The logger is set before init so that init's own logs already go to println.
        LogHolder.logger = object : ILogger {
            override fun i(tag: String, msg: String) = println("[$tag] $msg")
            override fun d(tag: String, msg: String) = println("[$tag] $msg")
            override fun e(tag: String, msg: String) = println("[$tag] ERROR $msg")
        }
        // Debuggable true, then the app id, game id, pay page id, AppsFlyer key and the local
        // server's URL as the pay-switch source.
        ValreViaManager.init(app, true, "app1", "game1", "page1", "afkey", server.url)
        LoginRelay.loginDelegate = object : ILoginCallback {
            override fun onLoginSuccess(type: Int, userInfo: GUserInfo) = println("game: logged in ($type) $userInfo")
            override fun onLoginFailed(type: Int, channel: String, requestId: String, codeType: Int, resCode: Int,
                                       resDesc: String?) = println("game: login failed ($type) $channel $resCode $resDesc")
            override fun onLoginCanceled(channel: String, type: Int) = println("game: login canceled ($type) $channel")
            override fun onNeedReLogin() = println("game: needs to log in again")
            override fun onLogOut(userInfo: GUserInfo) = println("game: logged out $userInfo")
        }
        PayResultRelay.payResultDelegate = object : IDetailPayResult {
            override fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any?>, msg: String?) =
                println("game: paid $productInfo $expandMap")
            override fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any?>, code: Int, failReason: String?) =
                println("game: pay failed $productInfo $code $failReason")
            override fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any?>) =
                println("game: pay started $productInfo")
        }

        // setup() runs the activity through create, start and resume, so the login dialog is
        // already showing when the latest dialog is read.
        Robolectric.buildActivity(LoginAssistActivity::class.java, Intent(app, LoginAssistActivity::class.java)
            .putExtra(Constants.KEY_ACCOUNT_OPERATION, Constants.Operation.OPERATION_LOGIN)).setup()
        val dialog = ShadowDialog.getLatestDialog()
        println("game sees ${dialog.javaClass.simpleName}, showing: ${dialog.isShowing}")
        printViews(dialog.window!!.decorView, "  ")

        val sp = app.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
        // The fetch runs on its own thread, so this polls up to 50 times at 100 ms each, about
        // five seconds, and stops sleeping once the version key exists; on timeout the print shows
        // null.
        for (i in 1..50) if (!sp.contains(Constants.BOSS_PAY_WAY_SWITCH_VERSION)) Thread.sleep(100)
        println("pay switch: version ${sp.getString(Constants.BOSS_PAY_WAY_SWITCH_VERSION, null)}, " +
                "value ${sp.getString(Constants.BOSS_PAY_WAY_SWITCH_VALUE, null)}")
        server.stop()
    }

    /**
     * Prints a flat list of visible leaf views: TextView subclasses show their text, or their hint
     * when the text is empty, and other views show their content description, each marked when
     * disabled. ViewGroups are walked but never printed, and the indent is passed down unchanged.
     * A hidden parent makes isShown false for every child, so nothing below it prints.
     */
    private fun printViews(view: View, indent: String) {
        if (view is TextView && view.isShown) {
            println("$indent${view.javaClass.simpleName} '${view.text.ifEmpty { view.hint ?: "" }}'" +
                    if (view.isEnabled) "" else " (disabled)")
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) printViews(view.getChildAt(i), indent)
        } else if (view.isShown) {
            println("$indent${view.javaClass.simpleName} ${view.contentDescription ?: ""}" +
                    if (view.isEnabled) "" else " (disabled)")
        }
    }
}
