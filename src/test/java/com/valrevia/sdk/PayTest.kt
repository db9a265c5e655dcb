/*
 * Checks the pay channel sheet for logged-in user 42: the Google Play path, the momo web pay page
 * and the country read from the user.
 */
package com.valrevia.sdk

import android.app.Activity
import android.view.View
import app.token.PayChannelDialog
import com.valrevia.sdk.bean.GUserInfo
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class PayTest : SdkTest() {

    /**
     * The item name holds a space and an ampersand, which appear encoded as %20 and %26 in the
     * momo URL below.
     */
    private val order = mapOf("gameOrderId" to "o1", "itemId" to "i1", "itemName" to "gems & coins")
    private lateinit var game: Activity

    @Before
    fun gameScreen() {
        // The release build takes the country from ext: this value gives VN, and an empty ext
        // gives an empty country.
        ValreViaManager.userInfo = GUserInfo(42L, channel = "hd", ext = "x-vn-y")
        ValreViaManager.uid = 42L
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun sheet(autoDismiss: Boolean) = PayChannelDialog(game, ProductInfo(101), order, autoDismiss).apply { show() }

    @Test
    fun googlePlayReachesTheUnpaidStore() {
        // Runs once per autoDismiss value: Google Play relays a start and then failure -1, and the
        // sheet stays open only when autoDismiss is false.
        for (autoDismiss in listOf(true, false)) {
            relayed.clear()
            val sheet = sheet(autoDismiss)
            sheet.findViewById<View>(R.id.pay_way_gp_view).performClick()
            assertEquals(listOf("pay start 101", "pay failed 101 -1"), relayed)
            assertEquals(!autoDismiss, sheet.isShowing)
        }
        assertTrue(ShadowLog.getLogsForTag("RevenueService").any { it.msg == "token refreshed for uid 42: true" })
        // The last analytics event carries the Google Play result with code -1 in moreinfo.
        val report = HiidoSDK.instance().events.last().content.get("moreinfo")!!
        assertTrue(report, report.contains("\"result_code\":\"-1\"") && report.contains("payment_google_pay_result"))
    }

    @Test
    fun momoOpensThePayPage() {
        sheet(true).findViewById<View>(R.id.pay_way_momo_view).performClick()
        val url = shadowOf(app).nextStartedActivity.getStringExtra(Constants.EXTRA_TARGET_URL)
        // The pay page URL joins the pay page id, country, product cid and game id with the
        // one-time password, the hdid and the order fields.
        assertEquals("https://pay-test.game-pay.example/newpay?id=page1&a=1&c=VN&m=13*6&lid=101&gameid=game1" +
                "&t=${ValreViaManager.getOpt()}&d=${ValreViaManager.hdid}&goid=o1&iid=i1&in=gems%20%26%20coins", url)
    }

    @Test
    fun countryComesFromTheUserInRelease() {
        initSdk(server.url, debuggable = false)
        assertEquals("VN", sheet(true).getCountry())
        ValreViaManager.userInfo = GUserInfo(42L, ext = "")
        assertEquals("", sheet(true).getCountry())
    }
}
