/*
 * Handles a highlight-events response. On code 0 it parses the JSON, replaces the contents of the
 * caller's shared events list with the parsed events, and reports the next timestamp through the
 * Long callback. A null parse result gives code -1, and a non-zero code is passed on with its
 * network error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.text.string.toLongSafe
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.GetHighlightResponse
import tracelog.MethodTrace

private class HighlightEventsHandler(private val callback: ResponseCallback<Long>,
                             private val events: MutableList<CloudStorageEvent>,
                             private val safeParse: Boolean) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(73099)
        if (result.first == 0) {
            TPGson.fromJson(result.second, GetHighlightResponse::class.java)?.apply {
                // Clearing first makes the caller's list hold only this response's events rather
                // than adding them to earlier ones.
                events.clear()
                events.addAll(eventList)
                // With safeParse off, a timestamp that isn't a number, such as "abc", falls back
                // to 0L.
                val next = if (safeParse) nextTimestamp.toLongSafe() else nextTimestamp.toLongOrNull() ?: 0L
                callback.callback(result.first, next, "")
            } ?: callback.callback(-1, 0L, "")
        } else {
            callback.callback(result.first, 0L, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(73099)
    }
}
