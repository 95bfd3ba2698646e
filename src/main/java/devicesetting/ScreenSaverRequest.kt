/*
 * Fetches the screensaver display settings for a device channel and returns the response to the
 * caller on the main thread. When the error is exactly zero and the body parses, the settings are
 * copied into the shared display config. The callback runs in every case, so callers must check
 * the error themselves.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DisplaySet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun screenSaverRequest(deviceId: String, channelId: Int, callback: DevResponseCallback) {
    MethodTrace.enter(93702)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceId, -1,
        channelId, "{\"method\":\"get\",\"display\":{\"name\":\"screensaver\"}}", false)
    withContext(Dispatchers.Main) {
        MethodTrace.enter(93691)
        // A failed request or an unparsable body leaves the config unchanged.
        if (response.error == 0) {
            TPGson.fromJson(response.data, DisplaySet::class.java)?.display?.screensaver?.let {
                SettingManagerContext.getIpcDisplayConfig()?.let { config ->
                    config.saverMode = it.mode ?: 1
                    config.saverEnabled = it.enabled ?: 0
                    config.basePicID = it.basePicId ?: 0
                    config.picTotalCount = it.picTotalCount ?: 0
                    config.picFreeSize = it.picFreeSize ?: 0
                    config.picTotalSize = it.picTotalSize ?: 0
                }
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(93691)
    }
    MethodTrace.exit(93702)
}
