/*
 * Extracts a video code mode from a device response and reports it together with a status code.
 * NVR responses list modes per channel, so the entry for the given channel is picked; other
 * devices hold a single nested mode.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.NVRVideoCodeModeConfigResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoCodeModeConfigResponse

internal fun videoCodeModeSuspend(devResponse: DevResponse, deviceForSetting: DeviceForSetting, result: (Int, String?) -> Unit,devChannelId:Int) {
    if (devResponse.error == 0) {
        var codeMode: String? = null
        if (deviceForSetting.isNVR) {
            val codeModeConfigResponse = TPGson.fromJson(
                devResponse.data,
                NVRVideoCodeModeConfigResponse::class.java
            )
            codeModeConfigResponse?.let {
                // If the list is null or no entry matches devChannelId, codeMode stays null, but
                // the result is still reported as 0.
                codeMode = it.result?.find { result -> result.channelID == devChannelId }?.codeMode
            }
        } else {
            val codeModeConfigResponse = TPGson.fromJson(
                devResponse.data,
                VideoCodeModeConfigResponse::class.java
            )
            codeMode = codeModeConfigResponse?.video?.videoCodeModeConfig?.codeMode
        }
        result(0, codeMode)
    } else {
        // Any non-zero error, including a positive one, skips parsing and reports a null mode.
        result(devResponse.error, null)
    }
}
