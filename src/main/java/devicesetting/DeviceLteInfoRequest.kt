/*
 * Fetches LTE info for a device channel, then hands the result and callback to LteInfoUpdate.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun deviceLteInfoRequest(
    cloudDeviceID: String,
    channelId: Int,
    channelType: Int,
    callback: ResponseCallback
){
    MethodTrace.enter(91762)
    val result = DeviceLteInfoMapper.requestLteInfo(cloudDeviceID, channelId, channelType)

    // The fetch runs on the caller's context; only the update is switched to Main.
    withContext(Dispatchers.Main){
        LteInfoUpdate(result, callback)
    }
    MethodTrace.exit(91762)

}
