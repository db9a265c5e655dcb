/*
 * Location details (ip, country, region) with a readable toString and JSON output through
 * GsonUtils.
 */
package com.valrevia.sdk.bean

import app.json.GsonUtils
import tv.athena.annotation.ProguardKeepClass

/**
 *
 * 地理位置（ip等）信息
 *
 */
@ProguardKeepClass
class LocationInfo {

    /**
     * ip地址
     */
    var ip: String? = ""

    /**
     * ip国家
     */
    var country: String? = ""

    /**
     * 地区
     */
    var region: String = ""

    /**
     * The printed label is Data, not the class name.
     */
    override fun toString(): String {
        return "Data(ip=$ip, country=$country, region='$region')"
    }

    fun toJson(): String {
        return GsonUtils.toJson(this)
    }
}
