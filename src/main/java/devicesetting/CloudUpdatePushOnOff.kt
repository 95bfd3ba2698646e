/*
 * Sends a push on/off change for one device channel to the message-alarm cloud service and returns
 * the service's code and body.
 */
package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.UpdatePushOnOffReqBean

internal suspend fun cloudUpdatePushOnOff(
    cloudDeviceID: String,
    channelID: Int,
    pushType: String,
    pushOn: Boolean
): Pair<Int, String> {
    // Negative channel IDs are sent as 0 in the body, while the business token is still built from
    // the raw ID.
    val updatePushOnOffReqBean = UpdatePushOnOffReqBean(
        deviceId = cloudDeviceID,
        channelId = channelID.coerceAtLeast(0),
        unionId = pushType,
        isPushOn = pushOn
    )
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/msg/msgAlarm/v1/",
        "updatePushOnOff",
        updatePushOnOffReqBean,
        "service.msgAlarmCloud",
        bizToken = SettingMsgDetectionImp.getChannelKey(cloudDeviceID, channelID)
    )
}
