/*
 * Shows a dialog that invites the current user to bind their account to a phone number, Facebook
 * or Google, or to continue into the game or switch account. Construction inflates the layout,
 * wires the buttons and registers the dialog itself as the ThirdParty event listener, so Facebook
 * and Google sign-ins report back through onCancel, onTPLFailed or onTPLSuccess. Cancel and
 * failure go straight to LoginRelay as binding events. Success sends the third-party credential to
 * ValreViaManager.auth.bindThirdToken, and BindThirdTokenCallback handles the outcome.
 */
package app.login.bind

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import app.BaseDialog
import app.analytics.HiidoReporter
import callback.relay.LogHolder
import callback.relay.LoginRelay
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class BindAccountDialog(override val activity: AeFragmentActivity) : BaseDialog(activity), IThirdPartyListener {

    override fun onCancel(product: ThirdPartyProduct) {
        // 绑定取消回调
        val message = "onCancel:${product}"
        // Logging goes to LogHolder.logger when one is set and falls back to android.util.Log
        // otherwise; the same pattern recurs in every handler here.
        val log = LogHolder.logger
        if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
        // A cancelled third-party sign-in is reported as a cancelled binding, keyed by the
        // product.
        LoginRelay.onLoginCanceled(product.key, Constants.Account.TYPE_BINDING)
    }

    override fun onTPLFailed(
        product: ThirdPartyProduct,
        result: ThirdPartyFailResult,
        throwable: Throwable
    ) {
        // 绑定失败回调
        val message = "onTPLFailed:${product}, result:$result, throwable:$throwable"
        val log = LogHolder.logger
        if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
        // The request-id argument is empty because this failure comes from the third-party sign-in
        // itself, before any bindThirdToken request exists; BindThirdTokenCallback passes the real
        // request id there instead.
        LoginRelay.onLoginFailed(
            Constants.Account.TYPE_BINDING,
            product.key,
            "",
            result.failType.type,
            result.resultCode,
            result.description
        )
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        // 绑定成功回调
        val message = "onTPLSuccess:${product}, userInfo:$userInfo"
        val log = LogHolder.logger
        if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
        val token: String?
        val openId: String?
        val type: Int
        // Google supplies an auth code instead of a token, and only products other than Facebook
        // and Google send an openId; type is 0 only for Google.
        when (product.key) {
            ThirdPartyProduct.FACEBOOK.key -> {
                token = userInfo.token
                openId = ""
                type = 1
            }
            ThirdPartyProduct.GOOGLE.key -> {
                token = userInfo.code
                openId = ""
                type = 0
            }
            else -> {
                // For any other product, a result with token "t" and openId "o" is sent as token
                // "t", type 1, openId "o".
                token = userInfo.token
                openId = userInfo.openId
                type = 1
            }
        }
        // When ValreViaManager.auth is null, nothing is sent and no relay callback fires.
        // Otherwise the uid is passed as a string together with the bytes fetchOtp returns for
        // that uid, decoded as UTF-8. The reply reaches a BindThirdTokenCallback that holds this
        // dialog and the product key.
        ValreViaManager.auth?.bindThirdToken(
            product.key,
            token,
            type,
            openId,
            ValreViaManager.uid.toString(),
            fetchOtp(ValreViaManager.uid).toString(Charsets.UTF_8),
            "",
            "",
            BindThirdTokenCallback(this@BindAccountDialog, product.key)
        )
    }

    init {
        // The layout must be set before initViews, because each findViewById there looks up a view
        // inside it.
        setContentView(R.layout.layout_bind_third_party)
        initViews()
        // 绑定第三方事件回调
        ThirdParty.setEventListener(this@BindAccountDialog)
        HiidoReporter.reportEvent("60079988", "bind_page_show")
    }

    override fun initViews() {
        // A null userInfo makes the string template show the text "null".
        findViewById<TextView>(R.id.uid_tv).text = "${ValreViaManager.userInfo?.uid}"

        // 继续到游戏中按钮
        findViewById<Button>(R.id.continue_to_game_bt).setOnClickListener {
            HiidoReporter.reportEvent("60079988", "bind_page_continue_click")
            // Finishing the host activity leaves the flow without binding anything.
            activity.finish()
        }

        // 手机绑定的引流点击
        findViewById<View>(R.id.bind_phone_reference_view).setOnClickListener {
            // The phone dialog is shown first. Clearing the dismiss listener before dismiss keeps
            // any listener set on this dialog from running while it is only being swapped out.
            BindPhoneDialog(activity).show()
            // 取消监听 dismiss
            setOnDismissListener(null)
            dismiss()
            HiidoReporter.reportEvent("60079988", "mobile_bind_click")
        }

        // facebook绑定的引流点击
        findViewById<View>(R.id.bind_fb_reference_view).setOnClickListener {
            val message = "perform facebook login"
            val log = LogHolder.logger
            if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
            // The sign-in runs on the host activity, and its outcome returns through the listener
            // registered in init.
            ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
            HiidoReporter.reportEvent("60079988", "fb_bind_click")
        }

        // 谷歌绑定的引流点击
        findViewById<View>(R.id.bind_gp_reference_view).setOnClickListener {
            val message = "perform google login"
            val log = LogHolder.logger
            if (log == null) Log.i("BindAccountDialog", message) else log.i("BindAccountDialog", message)
            ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
            HiidoReporter.reportEvent("60079988", "gp_bind_click")
        }

        // 切换登录账号按钮（显示了登录方式的页面）
        findViewById<Button>(R.id.switch_account_bt).setOnClickListener {
            // The new dialog is shown only on a live activity. When the activity is finishing or
            // destroyed, the click does nothing and this dialog stays open.
            if (!activity.isDestroyed && !activity.isFinishing) {
                // As with the phone switch, the listener is cleared so that swapping to
                // LoginDialog does not trigger it.
                setOnDismissListener(null)
                LoginDialog(activity).show()
                dismiss()
            }
        }
    }
}
