/*
 * Requests public account info for one device channel from the message-alarm cloud service,
 * sending an empty body and using that channel's key as business token.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext

internal suspend fun cloudGetPublicAccountInfo(cloudDeviceID: String, channelID: Int): Pair<Int, String> {
    val bean = Object()
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/msg/msgAlarm/v1/",
        "getPublicAccountInfo",
        bean,
        "service.msgAlarmCloud",
        bizToken = SettingMsgDetectionImp.getChannelKey(cloudDeviceID, channelID)
    )
}
