/*
 * Calls getPtzCapability for DeviceDetailManager's current device, channel and index with false as
 * the last argument and returns its pair unchanged.
 */
package app.devicedetail

import tracelog.MethodTrace

internal suspend fun startManualAlarmCoroutine(): Pair<Int, Int> {
    MethodTrace.enter(11730)
    val res = RouterServices.getDevicePlayService().getPtzCapability(
        DeviceDetailManager.getDeviceId(),
        DeviceDetailManager.getChannelId(),
        DeviceDetailManager.getChannelIndex(),
        false
    )
    MethodTrace.exit(11730)
    return res
}
