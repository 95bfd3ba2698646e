package devicelist

import app.channel.DevResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Body of the suspend lambda in DeviceListManagerImplement.devReqGetChannelInfo():
 * queries the channel info, then delivers the response on the main thread.
 */
internal class DevReqGetChannelInfoContinuation(
    private val deviceID: String,
    private val channelIndex: Int,
    private val callback: DevResponseCallback
) {
    suspend fun invokeSuspend() {
        MethodTrace.begin(11978)
        // Only the numeric code is kept; the response message is always empty.
        val code = TPDeviceInfoStorageContext.reqChannelInfo(deviceID, channelIndex)
        val response = DevResponse(code, "")
        // The query runs on the caller's dispatcher; only delivery is switched to main, so the
        // callback never runs on a background thread.
        withContext(Dispatchers.Main) { ChannelInfoCallbackContinuation(callback, response).invokeSuspend() }
        MethodTrace.end(11978)
    }
}
