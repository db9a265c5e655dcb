/*
 * Switch entry with a version and a value, which default to "-1" and empty.
 */
package com.valrevia.sdk.bean

class BossValue {
    var version = "-1"
    var value = ""

    override fun toString(): String {
        return "BossValue(version=$version, value='$value')"
    }
}
