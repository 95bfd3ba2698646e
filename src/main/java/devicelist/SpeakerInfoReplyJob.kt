/*
 * Sends a device response's error code to a list callback. The list sent is the outer manager's
 * networkSpeakerInfoList, read when run executes rather than when the job is built.
 */
package devicelist

import tracelog.MethodTrace
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devicelistmanagerexport.bean.NetworkSpeakerInfoBean
import app.async.ResponseCallback

internal class SpeakerInfoReplyJob(
    private val callback: ResponseCallback<List<NetworkSpeakerInfoBean>>,
    private val response: DevResponse,
    private val outer: DeviceListManagerImplement
) {
    suspend fun run() {
        MethodTrace.enter(12030)
        callback.callback(response.error, outer.networkSpeakerInfoList, "")
        MethodTrace.exit(12030)
    }
}
