/*
 * Caches the converted service info for a device and service type. It then hands the cached entry
 * to the callback with the result code and empty text.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceResponseBean
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal suspend fun CoroutineScope.pollServiceInfoUpdate(
    deviceId: String,
    serviceType: Int,
    response: ServiceResponseBean,
    callback: ResponseCallback<CloudStorageServiceInfo?>,
    result: Pair<Int, String>
) {
    MethodTrace.enter(71943)
    // The key is the (deviceId, serviceType) pair, so a later poll for the same pair replaces the
    // earlier info.
    CloudStorageServiceManagerImpl.serviceInfoMap.put(
        Pair(deviceId, serviceType),
        response.transfer(0)
    )
    callback.callback(
        result.first, CloudStorageServiceManagerImpl.serviceInfoMap.get(
            Pair(deviceId, serviceType)
        ), ""
    )
    MethodTrace.exit(71943)
}
