/*
 * Queries each relevant channel for service support and appends supported channel ids to list: in
 * shared mode all sorted multi-sensor channels, otherwise only the current channel.
 */
package app.devicedetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import tracelog.MethodTrace

internal fun collectSupportedChannelsCoroutine(scope: CoroutineScope, list: MutableList<Int>, collectAll: Boolean) {
    MethodTrace.enter(12463)
    val channelIds = if (DeviceDetailManager.isSharedMode()) {
        DeviceDetailManager.getSortedMultiSensorChannelIds()
    } else {
        intArrayOf(DeviceDetailManager.getChannelId())
    }
    channelIds.forEach { channelId ->
        DeviceDetailManager.reqGetIsSupportAnyServiceByChannelId(scope, channelId) {
            if (it) {
                list.add(channelId)
                // One supported channel is enough unless all of them are wanted
                if (!collectAll) {
                    // Cancels the Job of the scope that every query here was started with.
                    scope.coroutineContext[Job]?.cancel()
                }
            }
        }
    }
    MethodTrace.exit(12463)
}
