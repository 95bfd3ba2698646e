/*
 * Completes a detection-region request: negative errors go straight to the callback; otherwise the
 * region data is stored, the enhance status refreshed, and the caller's prepared success response
 * reported.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting

fun applyDetectionResult(
    resp: DevResponse,
    callback: DevResponseCallback,
    modelNum: Int,
    deviceId: String,
    channelId: Int,
    subType: Int,
    deviceForSetting: DeviceForSetting,
    successResp: DevResponse
) {
    if (resp.error < 0) {
        callback.onResponse(resp)
        return
    }
    SettingMsgDetectionImp.handleRegionResponse(
        resp.data,
        modelNum,
        deviceId,
        channelId,
        subType,
        deviceForSetting.isRegionRectOnly(modelNum)
    )
    SettingMsgDetectionImp.updateEnhanceStatus(deviceId, channelId, subType, modelNum)
    // The callback receives successResp here, never resp.
    callback.onResponse(successResp)
}
