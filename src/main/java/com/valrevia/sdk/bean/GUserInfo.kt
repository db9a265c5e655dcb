/*
 * Logged-in user record with a hand-written org.json round trip: toJson writes each field under
 * its property name, and fromJson reads them back with opt getters.
 */
package com.valrevia.sdk.bean

import org.json.JSONObject
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GUserInfo(
    /**
     * 用户登录成功的UID
     */
    var uid: Long = 0L,

    /**
     * 是否为新用户
     */
    var newUser: Boolean = false,

    /**
     * 用户登录的渠道
     */
    var channel: String = "",

    /**
     * 第三方登录平台的信息
     */
    var thirdInfo: String? = null,

    /**
     * 性别
     */
    var gender: Int = -1,

    /**
     * 用户的时间戳
     */
    var timeStamp: Long = 0L,

    /**
     * 透传字段
     */
    var ext: String = "") {

    fun toJson(): String {
        val json = JSONObject()
        json.put("uid", uid)
        json.put("newUser", newUser)
        json.put("channel", channel)
        // Putting a null value removes the key in org.json, so a null thirdInfo is left out of the
        // output.
        json.put("thirdInfo", thirdInfo)
        json.put("gender", gender)
        json.put("timeStamp", timeStamp)
        json.put("ext", ext)
        return json.toString()
    }

    companion object {
        /**
         * Invalid JSON throws JSONException, and missing keys fall back to 0, false or an empty
         * string, so a missing gender becomes 0, not -1, and an omitted thirdInfo comes back empty
         * rather than null.
         */
        fun fromJson(jsonStr: String): GUserInfo {
            val json = JSONObject(jsonStr)
            val uid = json.optLong("uid")
            val newUser = json.optBoolean("newUser")
            val channel = json.optString("channel")
            val thirdInfo = json.optString("thirdInfo")
            val gender = json.optInt("gender")
            val timeStamp = json.optLong("timeStamp")
            val ext = json.optString("ext")
            return GUserInfo(uid, newUser, channel, thirdInfo, gender, timeStamp, ext)
        }
    }
}
