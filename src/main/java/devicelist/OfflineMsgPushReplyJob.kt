/*
 * Passes a device response's error code and the computed push flag to a Boolean callback, with an
 * empty message.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.DevResponse
import app.async.ResponseCallback

internal class OfflineMsgPushReplyJob(
    private val callback: ResponseCallback<Boolean>,
    private val response: DevResponse,
    private val enabled: Boolean
) {
    suspend fun run() {
        MethodTrace.enter(12111)
        callback.callback(response.error, enabled, "")
        MethodTrace.exit(12111)
    }
}
