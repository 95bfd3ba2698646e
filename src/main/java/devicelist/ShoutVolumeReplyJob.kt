/*
 * Reports a device response's error code together with a volume value to an Int callback, always
 * with an empty message.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.DevResponse
import app.async.ResponseCallback

internal class ShoutVolumeReplyJob(
    private val callback: ResponseCallback<Int>,
    private val response: DevResponse,
    private val volume: Int
) {
    suspend fun run() {
        MethodTrace.enter(12199)
        callback.callback(response.error, volume, "")
        MethodTrace.exit(12199)
    }
}
