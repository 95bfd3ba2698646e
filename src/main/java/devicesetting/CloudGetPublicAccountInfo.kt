package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * Requests public-account info. The empty Object serves as the request parameters.
 */
internal suspend fun cloudGetPublicAccountInfo(cloudDeviceID: String, channelID: Int): Pair<Int, String> {
    val bean = Object()
    return TPNetworkContext.submitCloudReqWithSubUrl(
        subUrl = "/msg/msgAlarm/v1/",
        apiName = "getPublicAccountInfo",
        paramData = bean,
        serviceName = "service.msgAlarmCloud",
        stringKey = SettingMsgDetectionImp.resolveStringKeyStatic(cloudDeviceID, channelID)
    )
}
