package devicesetting

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.UpdatePushOnOffReqBean

/**
 * Switches one push type on or off through the alarm cloud service and returns its code and body.
 */
internal suspend fun cloudUpdatePushOnOff(
    cloudDeviceID: String,
    channelID: Int,
    pushType: String,
    pushOn: Boolean
): Pair<Int, String> {
    val updatePushOnOffReqBean = UpdatePushOnOffReqBean(
        cloudDeviceID = cloudDeviceID,
        channelID = channelID.coerceAtLeast(0),
        pushType = pushType,
        pushOn = pushOn
    )
    return TPNetworkContext.submitCloudReqWithSubUrl(
        subUrl = "/msg/msgAlarm/v1/",
        apiName = "updatePushOnOff",
        paramData = updatePushOnOffReqBean,
        serviceName = "service.msgAlarmCloud",
        stringKey = SettingMsgDetectionImp.resolveStringKeyStatic(cloudDeviceID, channelID)
    )
}
