/*
 * Receives a key-value map from an HTTP callback, logs the pay_channel_switch entry through the
 * external logger or Android Log, and saves its version and value to the game_publish_sp
 * preferences.
 */
package com.valrevia.sdk

import android.content.Context
import android.util.Log
import callback.relay.LogHolder
import com.valrevia.sdk.bean.BossValue
import com.valrevia.sdk.http.IHttpCallback

/**
 * 支付版本控制
 */
class BossVersionControlCallback : IHttpCallback<HashMap<String, BossValue>> {
    override fun onSuccess(code: Int, data: HashMap<String, BossValue>) {
        val value = data[Constants.BOSS_PAY_WAY_SWITCH_KEY]
        val tag = "ValreViaManager"
        val message = "getBossVersionControl value : $value"
        val valreViaLog = LogHolder.logger
        // 未设置外部日志时使用系统日志
        if (valreViaLog == null) {
            Log.i(tag, message)
        } else {
            valreViaLog.i(tag, message)
        }
        // Nothing is stored when the key is absent, so values saved earlier stay in place.
        value?.let {
            val editor = ValreViaManager.application.getSharedPreferences(
                Constants.GAME_PUBLISH_SP_NAME,
                Context.MODE_PRIVATE
            ).edit()
            editor.putString(Constants.BOSS_PAY_WAY_SWITCH_VERSION, value.version)
                .apply()
            editor.putString(Constants.BOSS_PAY_WAY_SWITCH_VALUE, value.value)
                .apply()
        }
    }

    /**
     * Failures are ignored, leaving any stored version and value unchanged.
     */
    override fun onFailed(code: Int, msg: String) {
    }
}
