/*
 * Shared constants: country codes, SharedPreferences file and key names, intent extra names, login
 * channel identifiers and fixed revenue parameters, grouped into nested objects by use.
 */
package com.valrevia.sdk

import tv.athena.annotation.ProguardKeepClass
import tv.athena.thirdparty.api.ThirdPartyProduct

@ProguardKeepClass
object Constants {
    /**
     * 越南国家码
     */
    const val VIETNAM_COUNTRY_CODE = "0084"
    const val VIETNAM_COUNTRY_CODE_TEST = "0086"

    /**
     * 登录成功，游戏中保存的用户信息
     */
    const val GAME_PUBLISH_SP_NAME = "game_publish_sp"
    const val KEY_GAME_USER_INFO = "game_user_info"
    /**
     * 游戏中保存的操作状态，有登录（原来游戏未登录）、绑定（原来游戏已登录）
     */
    const val KEY_ACCOUNT_OPERATION = "account_operation"

    const val EXTRA_TARGET_URL = "target_url"

    /**
     * 打开支付页面，调试地址
     */
    const val DEBUG_EXTRA_PAY_URL = "debug_pay_url"

    /**
     * 支付通道切换key, 与boss约定接口
     */
    const val BOSS_PAY_WAY_SWITCH_KEY = "pay_channel_switch"
    /**
     * These two are keys inside the game_publish_sp preferences, where BossVersionControlCallback
     * stores the fetched switch entry.
     */
    const val BOSS_PAY_WAY_SWITCH_VERSION = "version"
    const val BOSS_PAY_WAY_SWITCH_VALUE = "value"

    /**
     * Account types start at 0 while Operation codes start at 1, so the two sets are not
     * interchangeable.
     */
    object Account {
        const val TYPE_LOGIN = 0
        const val TYPE_BINDING = 1
    }

    object Operation {
        const val OPERATION_LOGIN = 1
        const val OPERATION_BIND = 2
        const val OPERATION_SWITCH = 3
    }

    /**
     * 登陆渠道
     */
    object LoginChannel {
        /**
         * These are declared as val rather than const because the Facebook and Google keys are
         * read from ThirdPartyProduct at runtime.
         */
        val CHANNEL_TYPE_PHONE_NUMBER = "PhoneNumber"
        val CHANNEL_TYPE_FB = ThirdPartyProduct.FACEBOOK.key
        val CHANNEL_TYPE_GP = ThirdPartyProduct.GOOGLE.key
        val CHANNEL_GUEST = "hd"
    }

    /**
     * CP信息
     */
    object RevenueConstant {
        // CP ID
        const val REVENUE_APP_ID = 1819

        /**
         * 渠道ID
         */
        const val REVENUE_USE_CHANNEL = 10002

        // 币种
        const val REVENUE_CURRENCY_TYPE = 3

        // 国家
        const val REVENUE_COUNTRY_CODE = "VN"
    }
}
