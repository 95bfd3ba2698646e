/*
 * Sends a video code mode request shaped by whether the device is an NVR and passes only the error
 * code to callback on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfoBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceSettingManagerImpl.DevReqSetVideoCodeModeCoroutine(
    deviceForSetting: DeviceForSetting, codeMode: String, levelValue: Int, parentDeviceID: String, channelID: Int, listType: Int, callback: (Int) -> Unit) {

    var request: VideoCodeModeRequest
    // NVRs get a "do" request with the mode and level in the fourth body slot; others get a "set"
    // request with only the mode in the second slot, so levelValue is ignored.
    if (deviceForSetting.isNVR) {
        request = VideoCodeModeRequest("do", VideoCodeModeInfoBody(null, null, null, VideoCodeModeInfo(codeMode, listOf(levelValue.toString()))))
    } else {
        request = VideoCodeModeRequest("set", VideoCodeModeInfoBody(null, VideoCodeModeInfo(codeMode), null, null))
    }

    var response = TPDeviceInfoStorageContext.sendRequest(parentDeviceID, channelID, listType, request )
    withContext(Dispatchers.Main) {
        callback(response.error)
    }
}
