/*
 * Loads a channel's connection list, fills each entry's location from a visitor lookup keyed by
 * IP, and reports the list on the main thread with code 0 and an empty message; a null from either
 * load ends the call with no report.
 */
package devicesetting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class GetClientConnectionInfosCoroutine(
    private val deviceId: String,
    private val channelId: Int,
    private val callback: ResponseCallback
) {
    suspend operator fun invoke() {
        MethodTrace.enter(89685)
        val connectionInfos = DeviceSettingManagerImpl.relayLoadChannelInfo(deviceId, channelId, callback)
        if (connectionInfos == null) {
            MethodTrace.exit(89685)
            return
        }
        val locationMap = DeviceSettingManagerImpl.relayLoadVisitorList(connectionInfos, callback)
        if (locationMap == null) {
            MethodTrace.exit(89685)
            return
        }
        connectionInfos.forEach {
            // An IP that is missing from the map leaves that entry's location unchanged.
            it.location = locationMap[it.ip] ?: return@forEach
        }
        withContext(Dispatchers.Main) {
            clientConnectLocation(connectionInfos, callback, 0 to "")
        }
        MethodTrace.exit(89685)
    }
}
