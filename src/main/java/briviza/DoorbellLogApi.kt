/*
 * Declares a paged, time-bounded doorbell log request for one device channel, with "-1" time
 * defaults and results delivered as a string through the callback.
 */
package briviza

import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope

interface DoorbellLogApi {
    fun reqGetDoorbellLog(
        coroutineScope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        startTime: String = "-1",
        endTime: String = "-1",
        onlyUnread: Boolean = false,
        pageSize: Int = 100,
        order: String? = null,
        pageId: String? = null,
        callback: ResponseCallback<String>
    )
}
