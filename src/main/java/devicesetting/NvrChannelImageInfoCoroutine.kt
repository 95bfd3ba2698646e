/*
 * Loads channel image information for a device through the cover manager, then switches to the
 * main dispatcher to pass the response on through nvrChannelImageInfoResult.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun nvrChannelImageInfo(
    deviceId: Long,
    channelId: Int,
    lteIndex: Int,
    callback: ResponseCallback,
) {
    MethodTrace.enter(89859)
    // Runs on the caller's dispatcher; the exit trace follows only after the main-thread delivery
    // finishes.
    val devResponse =
        DeviceCoverManager.relayLoadDeviceByIdentity(deviceId, channelId, lteIndex)
    // Deliver the result on the main thread
    withContext(Dispatchers.Main) {
        nvrChannelImageInfoResult(callback, devResponse)
    }
    MethodTrace.exit(89859)
}
