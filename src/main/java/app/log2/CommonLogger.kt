/*
 * Sends debug and error messages to Android's Log only while enabled is set, prefixing each tag
 * with a fixed marker.
 */
package app.log2

import android.util.Log
import tracelog.MethodTrace

object CommonLogger {
    /**
     * Defaults to false, so nothing is logged until a caller sets it.
     */
    var enabled = false

    fun logDebug(tag: String, msg: String) {
        MethodTrace.enter(1684)
        if (enabled) {
            Log.d(addTagPrefix(tag), msg)
        }
        MethodTrace.exit(1684)
    }

    fun logError(tag: String, msg: String) {
        MethodTrace.enter(1669)
        if (enabled) {
            Log.e(addTagPrefix(tag), msg)
        }
        MethodTrace.exit(1669)
    }

    fun addTagPrefix(tag: String): String {
        MethodTrace.enter(1663)
        val result = "【COMMON-LOOPER】$tag"
        MethodTrace.exit(1663)
        return result
    }
    init {
        MethodTrace.enter(1689)
        MethodTrace.exit(1689)
    }
}
