/*
 * Sends statistic events to the Hiido SDK under the "mbsdkprotocol" key. Both static entry points
 * call buildContent on one shared instance, which fills fixed fields plus the event id and uid,
 * then serialises extra data to JSON under "moreinfo".
 */
package app.analytics

import com.valrevia.sdk.ValreViaManager
import com.google.gson.Gson
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent

class HiidoReporter {

    companion object {

        val gson = Gson()

        val instance = HiidoReporter()

        @JvmStatic
        fun reportEvent(eventId: String, functionId: String) {
            // Passing null means "moreinfo" holds only appid and function_id.
            HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", instance.buildContent(eventId, functionId, null))
        }

        @JvmStatic
        fun reportEventWithMap(eventId: String, functionId: String, map: HashMap<String, String>?) {
            HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", instance.buildContent(eventId, functionId, map))
        }
    }

    private fun buildContent(eventId: String, functionId: String, map: HashMap<String, String>?): StatisContent {
        return StatisContent().apply {
            this.put("region", 1)
            this.put("prodid", "flipped")
            this.put("eventid", eventId)
            this.put("type", "judge")
            this.put("value", 1)
            this.put("uid", ValreViaManager.uid)
            // A given map is itself changed: appid and function_id are written into it, replacing
            // keys of those names. For example {"level":"3"} becomes
            // {"level":"3","appid":…,"function_id":…} before serialisation.
            this.put("moreinfo", (map ?: HashMap<String, String>()).apply {
                this["appid"] = ValreViaManager.appId
                this["function_id"] = functionId
            }.run {
                gson.toJson(this)
            })
        }
    }
}
