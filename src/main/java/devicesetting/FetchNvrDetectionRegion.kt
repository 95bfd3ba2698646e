/*
 * Builds an NVR detection-region query, sends it through the storage context, and finishes on the
 * main thread with applyDetectionResult, which either stores the regions or reports the error.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchNvrDetectionRegion(
    channelId: Int,
    getModelNum: Int,
    deviceForSetting: DeviceForSetting,
    subType: Int,
    callback: DevResponseCallback,
    deviceId: String,
    successResp: DevResponse
) {
    // Quad-region motion detection support changes the query JSON built here.
    val json = SettingMsgDetectionImp.getNvrDetectionRegions(
        channelId,
        getModelNum,
        deviceForSetting.isSupportMotionDetQuadRegion()
    )
    val resp = TPDeviceInfoStorageContext.sendRequest(
        deviceForSetting.cloudDeviceID,
        channelId,
        subType,
        json,
        false
    )
    // The result is applied and delivered on the main thread.
    withContext(Dispatchers.Main) {
        applyDetectionResult(resp, callback, getModelNum, deviceId, channelId, subType, deviceForSetting, successResp)
    }
}
