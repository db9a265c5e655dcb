/*
 * Gives Hiido the current user id, reading ValreViaManager.uid on each call and logging it.
 */
package app.analytics

import android.util.Log
import callback.relay.LogHolder
import com.valrevia.sdk.ValreViaManager
import com.yy.hiidostatis.api.OnStatisListener

class HiidoStatisListener : OnStatisListener {

    companion object {
        val instance = HiidoStatisListener()
    }

    override fun getCurrentUid(): Long {
        return ValreViaManager.uid.apply {
            // Uses LogHolder's logger when one is set, else android.util.Log.
            LogHolder.logger?.i("HiidoManager", "init hiido with uid : $this")
                ?: Log.i("HiidoManager", "init hiido with uid : $this")
        }
    }
}
