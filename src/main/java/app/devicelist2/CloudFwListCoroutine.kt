/*
 * Asks the device list manager for batch firmware info on the given IDs in the caller's scope.
 * FwListBatchCallback receives those same IDs.
 */
package app.devicelist2

import devicelist.DeviceListManagerProvider
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

suspend fun CoroutineScope.cloudFwListCoroutine(deviceids:List<String>){
    MethodTrace.enter(58461)
    DeviceListManagerProvider.getDeviceListManager().fetchFwBatchInfo(this, deviceids, FwListBatchCallback(deviceids))
    MethodTrace.exit(58461)
}
