// Stand-in for the maker's third-party sign-in library (Facebook, Google), which no registry serves.
// A sign-in always succeeds: each product has one account on this device, made at its first sign-in.
package tv.athena.thirdparty.api

import android.app.Activity
import android.net.Uri
import android.util.Log
import java.util.UUID

enum class ThirdPartyProduct(val key: String) {
    FACEBOOK("facebook"),
    GOOGLE("google")
}

class ThirdPartyUserInfo(
    val token: String?,
    val code: String?,
    val openId: String?,
    val gender: Int,
    val photoUri: Uri?,
    val name: String?
) {
    override fun toString() = "ThirdPartyUserInfo(openId=$openId, name=$name)"
}

enum class ThirdPartyFailType(val type: Int) {
    SIGN_IN_FAILED(1)
}

class ThirdPartyFailResult(val failType: ThirdPartyFailType, val resultCode: Int, val description: String?) {
    override fun toString() = "ThirdPartyFailResult(failType=$failType, resultCode=$resultCode, description=$description)"
}

interface IThirdPartyListener {
    fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo)
    fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable)
    fun onCancel(product: ThirdPartyProduct)
}

object ThirdParty {

    private var listener: IThirdPartyListener? = null
    private val accounts = HashMap<ThirdPartyProduct, String>()

    fun setEventListener(listener: IThirdPartyListener) {
        this.listener = listener
    }

    fun thirdParty(activity: Activity, product: ThirdPartyProduct) {
        val openId = accounts.getOrPut(product) { UUID.randomUUID().toString() }
        Log.i("ThirdParty", "${activity.packageName} signed in to ${product.key} as $openId")
        listener?.onTPLSuccess(product, ThirdPartyUserInfo("token-$openId", "code-$openId", openId, 0, Uri.EMPTY, product.key))
    }
}
