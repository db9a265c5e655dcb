/*
 * Tests the SDK's background services directly. It covers the pay-switch fetch and what it stores,
 * and HttpPostTask's result codes against a local HTTP server. It also covers the analytics events
 * built by HiidoReporter and by a relayed login, and LogHolder's choice of logger.
 */
package com.valrevia.sdk

import app.analytics.HiidoReporter
import app.http.HttpGetTask
import app.http.HttpPostTask
import boss.PaySwitchServer
import callback.relay.LogHolder
import callback.relay.LoginRelay
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import com.valrevia.sdk.bean.BossValue
import com.valrevia.sdk.bean.GUserInfo
import com.valrevia.sdk.callback.ILogger
import com.valrevia.sdk.http.IHttpCallback
import com.yy.hiidostatis.api.HiidoSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class ServiceTest : SdkTest() {

    /**
     * Reads back as version/value, giving "null/null" when the keys are missing.
     */
    private fun storedSwitch() = sp.getString(Constants.BOSS_PAY_WAY_SWITCH_VERSION, null) + "/" +
            sp.getString(Constants.BOSS_PAY_WAY_SWITCH_VALUE, null)

    /**
     * Calls run() on the test thread, so the fetch and its storing finish before this returns.
     */
    private fun fetchSwitch(url: String) = HttpGetTask(url, null,
        object : TypeToken<HashMap<String, BossValue>>() {}.type, BossVersionControlCallback()).run()

    @Test
    fun initFetchesThePaySwitchAndStartsAttribution() {
        // Set by the fetch that init started against the default server file.
        assertEquals("1/1", storedSwitch())
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerManager").any { it.msg.contains("af_status = Organic") })
    }

    @Test
    fun missingKeyOrFailedFetchKeepsTheStoredSwitch() {
        sp.edit().putString(Constants.BOSS_PAY_WAY_SWITCH_VERSION, "7")
            .putString(Constants.BOSS_PAY_WAY_SWITCH_VALUE, "v7").commit()
        // This file lacks the entry the callback reads, so the first fetch has nothing to store;
        // the second runs after the server stopped and cannot connect.
        val other = File.createTempFile("switch", ".json").apply { writeText("{\"other\":{\"version\":\"9\"}}") }
        val otherServer = PaySwitchServer(other).start()
        fetchSwitch(otherServer.url)
        otherServer.stop()
        fetchSwitch(otherServer.url)
        assertEquals("7/v7", storedSwitch())
    }

    @Test
    fun httpPostTaskResults() {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        for ((path, status) in listOf("/ok" to 200, "/empty" to 200, "/error" to 500)) {
            http.createContext(path) { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                // Only /ok answers with a body, echoing the request body inside JSON.
                val reply = if (path == "/ok") "{\"echo\":\"$body\"}".toByteArray() else ByteArray(0)
                // A length of -1 tells HttpServer the response has no body.
                exchange.sendResponseHeaders(status, if (reply.isEmpty()) -1 else reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
        }
        http.start()
        val results = ArrayList<String>()
        val callback = object : IHttpCallback<Map<String, String>> {
            override fun onSuccess(code: Int, data: Map<String, String>) { results += "$code ${data["echo"]}" }
            override fun onFailed(code: Int, msg: String) { results += "$code" }
        }
        val type = object : TypeToken<Map<String, String>>() {}.type
        for (path in listOf("/ok", "/empty", "/error")) {
            // Every path goes through the same callback, so results keeps the order of the three
            // calls.
            HttpPostTask("http://127.0.0.1:${http.address.port}$path", null, "a=1", type, callback).run()
        }
        http.stop(0)
        // A 200 with a body gives onSuccess with code 0 and the echoed a=1, a 200 with no body
        // gives -1, and status 500 gives -2.
        assertEquals(listOf("0 a=1", "-1", "-2"), results)
    }

    @Test
    fun analyticsEventsCarryFixedFieldsUidAndMoreinfo() {
        ValreViaManager.uid = 42L
        HiidoReporter.reportEventWithMap("60079988", "fn", hashMapOf("k" to "v"))
        val event = HiidoSDK.instance().events.last()
        assertEquals("mbsdkprotocol", event.act)
        assertEquals(42L, event.uid)
        // The fixed fields sit next to the event id and the uid taken from the manager.
        assertEquals(listOf("1", "flipped", "60079988", "judge", "1", "42"),
            listOf("region", "prodid", "eventid", "type", "value", "uid").map { event.content.get(it) })
        // moreinfo is the given map plus appid and function_id; comparing parsed JSON ignores key
        // order.
        assertEquals(JsonParser.parseString("{\"k\":\"v\",\"appid\":\"app1\",\"function_id\":\"fn\"}"),
            JsonParser.parseString(event.content.get("moreinfo")))

        LoginRelay.onLoginSuccess(0, GUserInfo(7L, channel = Constants.LoginChannel.CHANNEL_GUEST))
        // A relayed login success adds two events: a login event with the user's uid, then a
        // result event whose moreinfo names the guest login result.
        val (login, result) = HiidoSDK.instance().events.takeLast(2)
        assertEquals("login" to 7L, login.act to login.uid)
        assertTrue(result.content.get("moreinfo")!!.contains("guest_login_result"))
    }

    @Test
    fun logHolderUsesTheGameLoggerElseAndroidLog() {
        // startSdk cleared the logger, so this line goes to android Log and ShadowLog.
        LogHolder.i("T", "one")
        val lines = ArrayList<String>()
        LogHolder.logger = object : ILogger {
            override fun i(tag: String, msg: String) { lines += "i $tag $msg" }
            override fun d(tag: String, msg: String) { lines += "d $tag $msg" }
            override fun e(tag: String, msg: String) { lines += "e $tag $msg" }
        }
        LogHolder.e("T", "two")
        // Once a game logger is set, android Log gets nothing more under that tag.
        assertEquals(listOf("one"), ShadowLog.getLogsForTag("T").map { it.msg })
        assertEquals(listOf("e T two"), lines)
    }
}
