/*
 * Saves alias as the name of the device channel when the error code is 0, then passes the error
 * code to the callback either way.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import tracelog.MethodTrace

suspend fun timeZoneResult(
    devResponse: DevResponse,
    deviceId: String,
    channelId: Int,
    alias: String,
    callback: (Int) -> Unit,
) {
    MethodTrace.enter(90911)
    if (devResponse.error == 0) {
        DeviceCoverManager.setDeviceName(deviceId, channelId, alias)
    }
    callback.invoke(devResponse.error)
    MethodTrace.exit(90911)
}
