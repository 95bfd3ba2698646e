/*
 * Loads one channel's state through DeviceSettingManagerImpl and writes the error into the shared
 * IntRef only when it is nonzero, so a success never clears an earlier failure.
 */
package devicesetting

import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

internal suspend fun loadDeviceControlInfoCoroutine(
    deviceID: String,
    channelID: Int,
    loadDeviceControlInfoResultCache: Ref.IntRef
) {
    MethodTrace.enter(90248)
    val response = DeviceSettingManagerImpl.relayLoadChannelState(
        deviceID,
        -1,
        channelID
    )
    // Only record failures
    if (response.error != 0) {
        loadDeviceControlInfoResultCache.element = response.error
    }
    MethodTrace.exit(90248)
}
