/*
 * Asks the custom voice service where the given voice file ids are stored, and returns the raw
 * code and reply text without parsing them.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceFileIdList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal suspend fun cloudVoiceLocationsRequest(fileIDList: List<String>): Pair<Int, String> {
    MethodTrace.enter(92845)
    // This call uses the custom voice path instead of the broadcast manager path used by the
    // upload requests.
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/customVoice/v5/",
        "getVoiceLocations",
        ReqCloudVoiceFileIdList(fileIDList),
        "service.bizCloud"
    )
    MethodTrace.exit(92845)
    return result
}
