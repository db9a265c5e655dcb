/*
 * Receives the progress of one payment for a ProductInfo: its start, a success with a message, or
 * a failure with a code and a reason, each with an extra map.
 */
package com.valrevia.sdk.callback

import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

interface IDetailPayResult {
    fun onSuccess(productInfo: ProductInfo, expandMap: Map<String, Any?>, msg: String?)
    fun onFail(productInfo: ProductInfo, expandMap: Map<String, Any?>, code: Int, failReason: String?)
    fun onPayStart(productInfo: ProductInfo, expandMap: Map<String, Any?>)
}
