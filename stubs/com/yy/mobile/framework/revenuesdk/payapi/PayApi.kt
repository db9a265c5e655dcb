// Stand-in for the maker's billing SDK (pay types), which no registry serves.
package com.yy.mobile.framework.revenuesdk.payapi

import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus

enum class PayType {
    GOOGLE_PLAY
}

interface IPayCallback<T> {
    fun onSuccess(payCode: T, bean: PayCallBackBean?)
    fun onFail(resultCode: Int, failReason: String?, bean: PayCallBackBean?)
    fun onPayStart()
    fun onPayStatus(purchaseStatus: PurchaseStatus?, bean: PayCallBackBean?)
}
