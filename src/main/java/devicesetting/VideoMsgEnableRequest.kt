/*
 * Fetches a device's video message settings through the device info storage, then handles the
 * reply on the main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoMsgEnableRequest(private val devId: String, private val channelId: Int, private val type: Int, private val request: VideoMessageGet, private val callback: ResponseCallback) {
    suspend fun execute() {
        val response = TPDeviceInfoStorageContext.sendRequest(devId, channelId, type, request, false)
        // Parsing, the setting updates and the callback all happen on Main, after the request
        // returns.
        withContext(Dispatchers.Main) {
            VideoMsgEnableHandler(response, callback).handle()
        }
    }
}
