/*
 * Receives the outcome of a Google Play purchase started from a PayChannelDialog. It passes the
 * outcome, with the dialog's product info and expand map, to PayResultRelay's delegate when one is
 * set. Success and failure both then go through dismissAfterPaid and report a result code, which
 * is 0 on success. onPayStart only forwards and onPayStatus only logs.
 */
package app.token

import android.util.Log
import callback.relay.LogHolder
import callback.relay.PayResultRelay
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback

class GooglePayCallback(val payDialog: PayChannelDialog) : IPayCallback<String> {
    override fun onSuccess(payCode: String, bean: PayCallBackBean?) {
        val message = "googleOrder success: $payCode"
        val log = LogHolder.logger
        if (log == null) Log.i("PayDialog", message) else log.i("PayDialog", message)

        // The delegate is read at call time. When it is null the game gets no callback, but
        // dismissal and reporting below still happen.
        PayResultRelay.payResultDelegate?.onSuccess(payDialog.productInfo, payDialog.expandMap, payCode)

        // This closes the dialog only if it was created with autoDismissAfterPaid and its activity
        // is still alive, so the sheet may stay open.
        PayChannelDialog.dismissAfterPaid(payDialog)
        PayChannelDialog.reportPayResult(payDialog, 0)
    }

    override fun onFail(resultCode: Int, failReason: String?, bean: PayCallBackBean?) {
        val message = "googleOrder failed: code$resultCode, failReason$failReason"
        val log = LogHolder.logger
        if (log == null) Log.i("PayDialog", message) else log.i("PayDialog", message)

        PayResultRelay.payResultDelegate?.onFail(payDialog.productInfo, payDialog.expandMap, resultCode, failReason)

        PayChannelDialog.dismissAfterPaid(payDialog)
        PayChannelDialog.reportPayResult(payDialog, resultCode)
    }

    override fun onPayStart() {
        val log = LogHolder.logger
        if (log == null) Log.i("PayDialog", "onPayStart") else log.i("PayDialog", "onPayStart")

        PayResultRelay.payResultDelegate?.onPayStart(payDialog.productInfo, payDialog.expandMap)
    }

    override fun onPayStatus(purchaseStatus: PurchaseStatus?, bean: PayCallBackBean?) {
        val message = "googleOrder onPayStatus: $purchaseStatus, payCallBackBean:$bean"
        val log = LogHolder.logger
        if (log == null) Log.i("PayDialog", message) else log.i("PayDialog", message)
    }

}
