/*
 * Holds the SDK's process-wide state in a singleton. init stores the game's settings and creates
 * the login client. It starts Hiido analytics and AppsFlyer attribution, restores a saved user
 * from shared preferences and fetches the pay-channel switch on a background thread. The getters
 * expose that state to Java callers, while logout clears both the in-memory user and the saved
 * copy and relays the old user to the game. init must run before getAppVersion or logout, because
 * both read application.
 */
package com.valrevia.sdk

import android.app.Application
import android.content.Context
import app.analytics.HiidoStatisListener
import app.core.AppsFlyerListener
import app.http.HttpGetTask
import callback.relay.LoginRelay
import com.appsflyer.AppsFlyerLib
import com.google.gson.reflect.TypeToken
import com.valrevia.sdk.bean.BossValue
import com.valrevia.sdk.bean.GUserInfo
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.platform.loginlite.AuthClient
import tv.athena.util.kotlin.getAppVersion

/**
 * The SDK's state: the game's settings, the login client and the current user.
 */
object ValreViaManager {

    /**
     * lateinit: reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    @JvmField
    var debuggable = false

    @JvmField
    var uid = 0L

    @JvmField
    var userInfo: GUserInfo? = null

    @JvmField
    var hdid = ""

    var appId = ""

    var auth: AuthClient? = null

    private var gameId = ""
    private var payPageId = ""
    private var login = false

    /**
     * Called once by the game at start; paySwitchUrl is where the pay_channel_switch is fetched from.
     */
    fun init(application: Application, debuggable: Boolean, appId: String, gameId: String, payPageId: String,
             appsFlyerKey: String, paySwitchUrl: String) {
        this.application = application
        this.debuggable = debuggable
        this.appId = appId
        this.gameId = gameId
        this.payPageId = payPageId
        auth = AuthClient()
        HiidoSDK.instance().init(application, HiidoStatisListener.instance)
        // The Hiido SDK is initialised first, and only then asked for the device's hdid.
        hdid = HiidoSDK.instance().getHdid(application)
        // When no user is saved, userInfo and uid keep whatever they already held, because init
        // never clears them.
        application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE)
            .getString(Constants.KEY_GAME_USER_INFO, null)?.let {
                userInfo = GUserInfo.fromJson(it)
                uid = userInfo!!.uid
            }
        AppsFlyerLib.getInstance().init(appsFlyerKey, AppsFlyerListener(), application).start(application)
        val type = object : TypeToken<HashMap<String, BossValue>>() {}.type
        // The fetch runs on its own thread, so init returns before the switch is stored; the
        // callback writes the result when the request completes.
        Thread(HttpGetTask(paySwitchUrl, null, type, BossVersionControlCallback())).start()
    }

    fun getDebuggable() = debuggable

    fun getUid() = uid

    fun getUserInfo() = userInfo

    fun getHdid() = hdid

    fun getGameId() = gameId

    fun getPayPageId() = payPageId

    fun getAppVersion() = getAppVersion(application)

    /**
     * The one-time password of the current uid, as text.
     */
    fun getOpt() = (auth?.getOtp("", uid) ?: byteArrayOf()).toString(Charsets.UTF_8)

    fun setLogin(login: Boolean) {
        this.login = login
    }

    /**
     * Forgets the current user, in memory and saved; the game hears of it when there was one.
     */
    fun logout() {
        // The user is kept before clearing so the game can still be told which account left; apply
        // writes the removal asynchronously.
        val old = userInfo
        userInfo = null
        uid = 0L
        login = false
        application.getSharedPreferences(Constants.GAME_PUBLISH_SP_NAME, Context.MODE_PRIVATE).edit()
            .remove(Constants.KEY_GAME_USER_INFO).apply()
        old?.let { LoginRelay.onLogOut(it) }
    }
}
