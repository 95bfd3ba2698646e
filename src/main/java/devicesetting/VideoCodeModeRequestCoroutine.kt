/*
 * Builds a video code mode request whose shape depends on the device type, sends it, and passes
 * the reply to videoCodeModeSuspend on the main thread.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeInfoBody
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun videoCodeModeRequestCoroutine(result: DeviceForSetting, mode: Int, devID: String, channelID: Int, subID: Int, callback: (code: Int, message: String?) -> Unit) {
    MethodTrace.enter(90099)
    // NVR devices get a "do" request that carries the mode as a one-item id list, so mode 3 gives
    // ids ["3"]. Other devices get a "get" request for video_code_mode_config, in which mode is
    // not sent.
    val req = if (result.isNVR) VideoCodeModeRequest("do", VideoCodeModeInfoBody(getVideoCodeModeConfig = VideoCodeModeInfo(ids = listOf(mode.toString())))) else VideoCodeModeRequest("get", VideoCodeModeInfoBody(name = "video_code_mode_config"))
    val devResponse = TPDeviceInfoStorageContext.sendRequest(devID, channelID, subID, req)
    withContext(Dispatchers.Main) {
        videoCodeModeSuspend(devResponse, result, callback, mode)
    }
    MethodTrace.exit(90099)
}
