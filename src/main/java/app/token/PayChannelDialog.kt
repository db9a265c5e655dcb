/*
 * A bottom sheet for paying for one product through Google Play or through a web pay page. The
 * Google Play option looks up the revenue pay service through Axis and calls payWithProductInfo;
 * GooglePayCallback then calls back into the companion's dismissAfterPaid and reportPayResult. The
 * other option builds a pay-page address from manager values, the product's cid and entries of the
 * expand map, and opens it in WebViewActivity. autoDismissAfterPaid decides whether the sheet
 * closes after a Google Play result.
 */
package app.token

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.BaseDialog
import app.analytics.HiidoReporter
import callback.relay.LogHolder
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import tv.athena.core.axis.Axis
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.pay.IMiddlePayService

/**
 * This class is responsible for selecting the payment channel
 */
class PayChannelDialog(
    override val activity: Activity,
    val productInfo: ProductInfo,
    val expandMap: Map<String, Any>,
    val autoDismissAfterPaid: Boolean
) : BaseDialog(activity, Gravity.BOTTOM) {

    companion object {
        /**
         * Dismisses when the game asked for it, and only while the activity is neither destroyed
         * nor finishing.
         */
        fun dismissAfterPaid(dialog: PayChannelDialog) {
            if (dialog.autoDismissAfterPaid && !dialog.activity.isDestroyed && !dialog.activity.isFinishing) {
                dialog.dismiss()
            }
        }

        /**
         * Sends the code as a string under result_code, so a success appears as "0".
         */
        fun reportPayResult(dialog: PayChannelDialog, resultCode: Int) {
            val statData = HashMap<String, String>()
            statData["result_code"] = resultCode.toString()
            HiidoReporter.reportEventWithMap("60079988", "payment_google_pay_result", statData)
        }
    }

    init {
        setContentView(R.layout.layout_pay_way)
        // A tap outside the sheet closes it.
        setCanceledOnTouchOutside(true)
        setupViews()
        setOnDismissListener(null)
    }

    fun setupViews() {
        window?.also {
            // The sheet takes the full screen width and the height of its content, and zero decor
            // padding lets the layout reach the screen edges.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.decorView.setPadding(0, 0, 0, 0)
        }

        findViewById<View>(R.id.pay_way_gp_view).setOnClickListener {
            val message = "uid : ${ValreViaManager.getUid()} googleOrder productInfo :$productInfo"
            val log = LogHolder.logger
            if (log == null) Log.i("PayDialog", message) else log.i("PayDialog", message)
            HiidoReporter.reportEvent("60079988", "payment_google_pay_click")

            val revenueService = Axis.getService(IRevenueService::class.java)
            val revenue = revenueService?.getMiddleRevenue()
            val payService = revenue?.getMiddlePayService()
            // If any of the three lookups returns null, the tap ends after the log and click event
            // and no payment starts.
            if (revenueService != null && revenue != null && payService != null) {
                // A new GooglePayCallback and UidTokenProvider are created for each tap. The
                // fetched OTP bytes are decoded as UTF-8 and passed as a string.
                payService.payWithProductInfo(
                    activity,
                    PayType.GOOGLE_PLAY,
                    ValreViaManager.getUid(),
                    fetchOtp(ValreViaManager.getUid()).toString(Charsets.UTF_8),
                    productInfo,
                    Constants.RevenueConstant.REVENUE_USE_CHANNEL,
                    Constants.RevenueConstant.REVENUE_CURRENCY_TYPE,
                    IMiddlePayService.SubscriptType.NORMAL_CHARGE,
                    IMiddlePayService.ChargeSource.WALLET_CHARGE, "", expandMap, GooglePayCallback(this), UidTokenProvider(this)
                )
            }
        }
        findViewById<View>(R.id.pay_way_momo_view).setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            val country = getCountry()
            val cid = productInfo.cid.toString()
            val opt = ValreViaManager.getOpt()
            val hdid = ValreViaManager.getHdid()
            val id = ValreViaManager.getPayPageId()
            val gameId = ValreViaManager.getGameId()
            // Only the three expand map values are percent-encoded. A missing key gives null,
            // Uri.encode returns null for it, and the format writes the text "null" into the
            // query.
            val url = String.format(
                "https://pay-test.game-pay.example/newpay?id=%s&a=1&c=%s&m=13*6&lid=%s&gameid=%s&t=%s&d=%s&goid=%s&iid=%s&in=%s",
                id,
                country,
                cid,
                gameId,
                opt,
                hdid,
                Uri.encode(expandMap["gameOrderId"]?.toString()),
                Uri.encode(expandMap["itemId"]?.toString()),
                Uri.encode(expandMap["itemName"]?.toString())
            )
            intent.putExtra(Constants.EXTRA_TARGET_URL, url)
            // The activity starts only while the sheet is still showing, so a tap after dismissal
            // opens nothing.
            if (this.isShowing)
                this.context.startActivity(intent)
        }
    }

    /**
     * In debug builds this always returns "VN". Otherwise it takes the second dash-separated field
     * of the user's ext and upper-cases it: "abc-vn" splits into [abc, vn] and gives "VN". An ext
     * without a dash, or no user info at all, gives an empty country.
     */
    fun getCountry(): String {
        if (ValreViaManager.getDebuggable())
            return "VN"
        val arr = (ValreViaManager.getUserInfo()?.ext ?: "").split("-")
        val country = if (arr.size > 1) {
            arr[1]
        } else {
            ""
        }
        val message = "The country = $country"
        val log = LogHolder.logger
        if (log == null) Log.i("PayDialog", message) else log.i("PayDialog", message)
        return country.toUpperCase()
    }
}
