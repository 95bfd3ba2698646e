/*
 * Builds a face-group "set" request for one device channel, sends it, and returns the device
 * response. Each alarm flag is added only when the linkage capability for setId reports support
 * for it, so a missing or unsupported capability leaves that key out.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

import org.json.JSONObject

suspend fun FaceGroupConfigCoroutine(
    setId: Int,
    msgPushEnabled: Boolean,
    soundAlarmEnabled: Boolean,
    lightAlarmEnabled: Boolean,
    isWhiteListOrBlackList: Boolean,
    devID: String,
    channelID: Int
): DevResponse {
    MethodTrace.enter(90640)
    var data: JSONObject?
    val mLinkageBean = SettingManagerContext.getLinkageCapability(setId)
    val infoJsonObject = JSONObject()
    // Each flag is sent as the string on or off. If the capability is null, all three checks fail
    // and the inner object stays empty.
    if (mLinkageBean != null && mLinkageBean.isSupportFcMsgPush()) {
        infoJsonObject.put("msg_push_enabled", if (msgPushEnabled) "on" else "off")
    }
    if (mLinkageBean != null && mLinkageBean.isSupportFcSoundAlarm()) {
        infoJsonObject.put("sound_alarm_enabled", if (soundAlarmEnabled) "on" else "off")
    }
    if (mLinkageBean != null && mLinkageBean.isSupportFcLightAlarm()) {
        infoJsonObject.put("light_alarm_enabled", if (lightAlarmEnabled) "on" else "off")
    }
    data = JSONObject()
    // true selects the group_info_white key and false selects group_info_black_0.
    data.put(if (isWhiteListOrBlackList) "group_info_white" else "group_info_black_0", infoJsonObject)
    val groupJsonObject = JSONObject()
    groupJsonObject.put("method", "set")
    groupJsonObject.put("face_group", data)
    // The string sent looks like
    // {"method":"set","face_group":{"group_info_white":{"msg_push_enabled":"on"}}}.
    val resultData = groupJsonObject.toString()
    val result = TPDeviceInfoStorageContext.sendRequest(
        devID,
        setId,
        channelID,
        resultData,
        false
    )
    MethodTrace.exit(90640)
    return result
}
