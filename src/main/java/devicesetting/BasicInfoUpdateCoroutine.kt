/*
 * Requests a channel's basic info, wraps the result in a DevResponse and hands it to the callback
 * on the main dispatcher.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun basicInfoUpdateCoroutine(
    deviceId: String,
    channelId: Int,
    type: Int,
    callback: DevResponseCallback
) {
    MethodTrace.enter(91065)
    // Runs on the caller's dispatcher; the withContext below switches only the delivery step.
    val response = TPDeviceInfoStorageContext.reqBasicInfo(deviceId, channelId, type)
    // the result is delivered on the main thread
    withContext(Dispatchers.Main) {
        MethodTrace.enter(91050)
        callback.onResponse(DevResponse(response))
        MethodTrace.exit(91050)
    }
    MethodTrace.exit(91065)
}
