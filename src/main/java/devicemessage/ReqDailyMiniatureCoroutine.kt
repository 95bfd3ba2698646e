/*
 * Sends one cloud request with the given URL, method and body to service.bizCloud, addressed by
 * the cloud device id for the current device and channel index, and returns the resulting code and
 * response string pair.
 */
package devicemessage

import app.devicedetail.RouterServices
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ReqDailyMiniatureCoroutine(
    private val url: String,
    private val method: String,
    private val req: Any?,
    private val playbackTypes: PlaybackTypes
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(35021)
        val back = TPNetworkContext.submitCloudReqWithSubUrl(
            url, method, req, "service.bizCloud", false,
            RouterServices.getShareService().getCloudDeviceId(playbackTypes.deviceId, playbackTypes.channelIndex, false)
        )
        MethodTrace.exit(35021)
        return back
    }
}
