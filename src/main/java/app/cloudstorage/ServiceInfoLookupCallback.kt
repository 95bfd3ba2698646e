/*
 * Handles a service request result for one device channel: on code 0 the service with serviceId
 * from the cached list becomes that channel's current service and success is reported; otherwise
 * the code goes out with its network error message.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class ServiceInfoLookupCallback(
    private val deviceId: String,
    private val channelId: Int,
    private val resultCallback: ResponseCallback<Int>,
    private val serviceId: String
) : Function1<Pair<Int, String>, Unit> {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(72361)
        if (result.first == 0) {
            val serviceInfo = CloudStorageServiceManagerImpl.serviceInfoListMap[Pair(deviceId, channelId)]?.find { it.serviceID == serviceId }
            // If the cached list is missing or lacks the service, the current entry stays
            // unchanged, yet success is still reported.
            if (serviceInfo != null) {
                CloudStorageServiceManagerImpl.serviceInfoMap[Pair(deviceId, channelId)] = serviceInfo
            }
            resultCallback.callback(0, 0, "")
        } else {
            resultCallback.callback(result.first, result.first, TPNetworkContext.getErrorMessage(result.first))
        }
        MethodTrace.exit(72361)
    }
}
