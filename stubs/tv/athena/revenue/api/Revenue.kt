// Stand-in for the maker's billing SDK and the store behind it, which can't be had here. It answers
// unpaid: it reports the pay start, refreshes the token, then fails the payment.
package tv.athena.revenue.api

import android.app.Activity
import android.util.Log
import com.yy.mobile.framework.revenuesdk.baseapi.IToken
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import tv.athena.revenue.api.pay.IMiddlePayService

interface IRevenueService {
    fun getMiddleRevenue(): IMiddleRevenue?
}

interface IMiddleRevenue {
    fun getMiddlePayService(): IMiddlePayService?
}

class RevenueService : IRevenueService, IMiddleRevenue, IMiddlePayService {

    override fun getMiddleRevenue() = this

    override fun getMiddlePayService() = this

    override fun payWithProductInfo(
        activity: Activity, payType: PayType, uid: Long, token: String, productInfo: ProductInfo,
        usedChannel: Int, currencyType: Int, subscriptType: IMiddlePayService.SubscriptType,
        chargeSource: IMiddlePayService.ChargeSource, payload: String, expandMap: Map<String, Any>,
        callback: IPayCallback<String>, tokenProvider: IToken
    ) {
        Log.i(TAG, "uid $uid pays for $productInfo by $payType, order $expandMap")
        callback.onPayStart()
        val fresh = tokenProvider.onUpdateToken()
        Log.i(TAG, "token refreshed for uid $uid: ${fresh.isNotEmpty()}")
        callback.onFail(UNPAID, "not paid: no store here", null)
    }

    companion object {
        private const val TAG = "RevenueService"
        const val UNPAID = -1
    }
}
