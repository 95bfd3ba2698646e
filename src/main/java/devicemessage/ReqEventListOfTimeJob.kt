/*
 * Requests one page of events from the cloud getEventListByPage endpoint with the given request
 * body. It uses the device's deposit flag and the cloud device id for the passed channel index,
 * and returns the code and raw response string.
 */
package devicemessage

import app.devicedetail.RouterServices
import com.jaltatia.devicedetailexportmodule.bean.GetEventListByPageReq
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class ReqEventListOfTimeJob(
    private val req: GetEventListByPageReq,
    private val playbackTypes: PlaybackTypes,
    private val channelIndex: Int
) {
    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(34785)
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/tcss/index/v1/",  "getEventListByPage", req, "service.bizCloud",
            playbackTypes.deviceDetail.isDepositFromOthers,
            RouterServices.getShareService().getCloudDeviceId(playbackTypes.deviceId, channelIndex, false)
        )
        MethodTrace.exit(34785)
        return result
    }
}
