/*
 * Sorts cloud storage service entries in place, by service state first and then by device display
 * name. Devices and display names are resolved up front into maps keyed by device ID and by device
 * ID plus channel, so the comparator only does map lookups.
 */
package cloudservice2

import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import tracelog.MethodTrace
import java.util.Collections

internal object CloudStorageSorter {

    /**
     * The list must be mutable at runtime, since Collections.sort rewrites it in place.
     */
    fun sortByState(cloudStorageServiceInfos: List<CloudStorageServiceInfo>) {
        MethodTrace.enter(42486)
        val deviceAliasCacheMap: MutableMap<String, String?> = HashMap<String, String?>(cloudStorageServiceInfos.size)
        val deviceCacheMap = HashMap<String?, DeviceForService?>()

        for (info in cloudStorageServiceInfos) {
            val cloudDeviceID = info.cloudDeviceID
            // Each device is fetched from devInfoService once per cloudDeviceID and reused for
            // later entries with the same ID.
            var device = deviceCacheMap[cloudDeviceID]
            if (device == null) {
                device = AppState.devInfoService.getDevice(
                    info.cloudDeviceID, info.channelID, 0
                )
                deviceCacheMap.put(cloudDeviceID, device)
            }
            val service: DeviceForService = device as DeviceForService
            // The alias key is the device ID and channel concatenated as strings, and the
            // comparator rebuilds the same key.
            deviceAliasCacheMap.put(
                info.cloudDeviceID + info.channelID,
                CloudServiceHelper.getDeviceDisplayName(service, info.channelID)
            )
        }
        Collections.sort(cloudStorageServiceInfos) { o1, o2 ->
            MethodTrace.enter(42523)
            // A null entry compares as equal to anything.
            if (o1 == null || o2 == null) {
                MethodTrace.exit(42523)
                return@sort 0
            }

            val compareTo: Int
            // Ranks, lowest first: state 2, or state 1 with origin 1, gives 1; probation in use
            // gives 2; state 3 gives 3; state 5 gives 4; anything else gives 5. For example, state
            // 1 with origin 0 and no probation ranks 5.
            val rank1 =
                (if (o1.state == 2 || (o1.state == 1 && o1.origin == 1)) 1 else if (o1.isProbationInUse) 2 else if (o1.state == 3) 3 else if (o1.state == 5) 4 else 5)
            val rank2 =
                (if (o2.state == 2 || (o2.state == 1 && o2.origin == 1)) 1 else if (o2.isProbationInUse) 2 else if (o2.state == 3) 3 else if (o2.state == 5) 4 else 5)
            // Equal ranks order by display name with case-sensitive String.compareTo. A missing
            // name counts as empty, so it sorts before any named entry.
            if (rank1 == rank2) {
                var alias1 = deviceAliasCacheMap.get(o1.cloudDeviceID + o1.channelID)
                if (alias1 == null) {
                    alias1 = ""
                }

                var alias2 = deviceAliasCacheMap.get(o2.cloudDeviceID + o2.channelID)
                if (alias2 == null) {
                    alias2 = ""
                }
                compareTo = alias1.compareTo(alias2)
            } else {
                // Ranks span 1 to 5, so the difference cannot overflow.
                compareTo = rank1 - rank2
            }
            MethodTrace.exit(42523)
            compareTo
        }
        MethodTrace.exit(42486)
    }
}
