/*
 * For each device ID, loads the device record and expands it into one entry per channel. It then
 * sends a device-support query and an AI-analysis service-info query over the same channel set.
 * Both query callbacks share one IntRef, so either query can record a code there. Once the
 * coroutine scope completes, the callback receives that value on the main dispatcher.
 */
package app.cloudstorage

import app.cloudservice.AppState
import com.jaltatia.tpserviceimplmodule.manager.AiAnalysisServiceManagerImpl
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class BatchServiceInfoRequest(
        private val deviceIds: List<String>,
        private val callback: (Int) -> Unit) {
    suspend operator fun invoke() {
        MethodTrace.enter(76721)
        // Starts at 0, so the callback sees 0 unless a query callback writes a code into it.
        val ref = IntRef()
        coroutineScope {
            MethodTrace.enter(76669)
            val deviceInfos = deviceIds.map {
                AppState.devInfoService.getDevice(it, -1, 0)
            }
            // cloudDeviceIds and channelIds stay index-aligned, so entry i of each list describes
            // the same channel.
            val cloudDeviceIds = mutableListOf<String>()
            val channelIds = mutableListOf<Int>()
            val serviceKeys = mutableListOf<Pair<String, Int>>()
            deviceInfos.forEach { device ->
                (if (device.isMultiSensorStrictIPC()) {
                    // Null channels become 0 and negative IDs are clamped to 0, so [null, 2, -1]
                    // becomes [0, 2, 0].
                    device.getChannelList().orEmpty().map { max(it?.channelID ?: 0, 0) }
                } else {
                    listOf(max(device.getChannelID(), 0))
                }).forEach { channelId ->
                    cloudDeviceIds.add(device.getCloudDeviceID().orEmpty())
                    channelIds.add(channelId)
                    serviceKeys.add(device.getCloudDeviceID().orEmpty() to channelId)
                }
            }
            CloudStorageServiceManagerImpl.startDeviceSupportQuery(this, cloudDeviceIds, channelIds.toIntArray(), ErrorCodeCallback.CodeRefCallback(ref))
            AiAnalysisServiceManagerImpl.cloudReqGetServiceInfoByDeviceList(this, serviceKeys, false, ServiceInfoCallback(ref))
            MethodTrace.exit(76669)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.enter(76693)
            callback(ref.element)
            MethodTrace.exit(76693)
        }
        MethodTrace.exit(76721)
    }
}
