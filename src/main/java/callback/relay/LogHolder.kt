package callback.relay

import android.util.Log
import com.valrevia.sdk.callback.ILogger

/**
 * Logs through the game's logger when one is set, otherwise through android Log.
 */
object LogHolder {

    @JvmField
    var logger: ILogger? = null

    fun i(tag: String, msg: String) {
        // The game logger returns Unit, never null, so android Log runs only when no logger is
        // set.
        logger?.i(tag, msg) ?: Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        logger?.e(tag, msg) ?: Log.e(tag, msg)
    }
}
