/*
 * Makes the same call as the start routine but with true as the last argument, and returns the
 * resulting pair unchanged.
 */
package app.devicedetail

import tracelog.MethodTrace

internal suspend fun stopManualAlarmCoroutine(): Pair<Int, Int> {
    MethodTrace.enter(11772)
    val res = RouterServices.getDevicePlayService().getPtzCapability(
        DeviceDetailManager.getDeviceId(),
        DeviceDetailManager.getChannelId(),
        DeviceDetailManager.getChannelIndex(),
        true
    )
    MethodTrace.exit(11772)
    return res
}
