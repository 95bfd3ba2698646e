package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionSet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VdLicensePlateOsdConfigSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.CommonWechatReqBean

/**
 * Suspend variant of ChannelAllMsgPushInfos.
 */
suspend fun SettingMsg.ChannelAllMsgPushInfosSuspend(
    deviceId: String,
    channelIdList: List<Int>,
    subType: Int,
    messageCallback: DevResponseCallback
) {
    fetchAllChannelsMsgPushCoroutine(deviceId, channelIdList, subType, messageCallback)
    // Success (error 0) is always reported once the fetch returns, regardless of individual
    // channel results; the callback runs on the main thread.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { ChannelAllMsgPushInfosResultSuspend(messageCallback) }
}

private fun ChannelAllMsgPushInfosResultSuspend(messageCallback: DevResponseCallback) {
    messageCallback.onResponse(DevResponse(0))
}

/**
 * Suspend variant of BatchDetectionOn.
 */
suspend fun SettingMsg.BatchDetectionOnSuspend(
    deviceId: String, channelId: Int,
    listId: Int, smartDetectionSet: SmartDetectionSet,
    deviceBean: com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting,
    callback: (Int) -> Unit
) {
    // The last argument tells the request whether the device is an NVR.
    val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, smartDetectionSet, deviceBean.isNVR())
    // The request runs on the caller's dispatcher; only the callback is moved to the main thread.
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { BatchDetectionOnCallbackSuspend(callback, response) }
}

private fun BatchDetectionOnCallbackSuspend(callback: (Int) -> Unit, response: DevResponse) {
    callback(response.error)
}

/**
 * Suspend variant of LicensePlateOsd.
 */
suspend fun SettingMsg.LicensePlateOsdSuspend(
    deviceId: String, channelId: Int,
    listId: Int, vdLicensePlateOsdConfigSet: VdLicensePlateOsdConfigSet,
    videoOSDLabelInfo: VideoOSDLabelInfo,
    callback: (Int) -> Unit
) {
    val response = SettingManagerContext.sendDevRequestDefaults(deviceId, channelId, listId, vdLicensePlateOsdConfigSet)
    // The label info is stored locally only when the device accepted the OSD config (error 0), so
    // local state never runs ahead of the device.
    if (response.error == 0) {
        SettingManagerContext.setVideoOsdLabelInfo(videoOSDLabelInfo)
    }
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { LicensePlateOsdCallbackSuspend(callback, response) }
}

private fun LicensePlateOsdCallbackSuspend(callback: (Int) -> Unit, response: DevResponse) {
    callback(response.error)
}

/**
 * Suspend variant of BindWeChat.
 */
suspend fun SettingMsg.BindWeChatSuspend(
    deviceId: String,
    channelId: Int,
    openId: String,
    qrCodeSceneStr: String,
    qrTicket: String
): Pair<Int, String> {
    // A negative channel id is sent as 0, while the unclamped id is still used to resolve the
    // cloud URL on the next line.
    val commonWechatReqBean = CommonWechatReqBean(deviceId, channelId.coerceAtLeast(0), openId, qrCodeSceneStr, qrTicket)
    val cloudUrl = resolveStringKey(deviceId, channelId)
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/msg/msgAlarm/v1/", "bindWechat",
        commonWechatReqBean, "service.msgAlarmCloud",
        false, cloudUrl
    )
}

/**
 * Builds the callback that reports the bindWechat result.
 */
private fun SettingMsg.BindWeChatResultCallback(
    callback: app.async.ResponseCallback<String>
): (Pair<Int, String>) -> Unit {
    // The payload string is always empty; only the error code and its message reach the callback.
    return { result: Pair<Int, String> ->
        callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
    }
}

/**
 * Delivers a channel cloud message push response to the callback.
 */
suspend fun SettingMsg.ChannelCloudMsgPushInfosResultSuspend(
    callbackList: DevResponseCallback,
    response: DevResponse
) {
    // Runs on the caller's dispatcher, with no switch to the main thread.
    callbackList.onResponse(response)
}
