/*
 * Payment result callback that passes each of its three events unchanged to payResultDelegate. The
 * relay adds no work of its own, so while the delegate is null, start, success and failure are
 * dropped.
 */
package callback.relay

import com.valrevia.sdk.callback.IDetailPayResult
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

object PayResultRelay : IDetailPayResult {

    @JvmField
    var payResultDelegate : IDetailPayResult? = null

    override fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any?>, message: String?) {
        payResultDelegate?.onSuccess(productInfo, expandMap, message)
    }

    override fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any?>, code: Int, message: String?) {
        payResultDelegate?.onFail(productInfo, expandMap, code, message)
    }

    override fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any?>) {
        payResultDelegate?.onPayStart(productInfo, expandMap)
    }

}
