package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.ServiceListResponseBean
import app.async.ResponseCallback
import kotlinx.coroutines.CoroutineScope as l0_2
import tracelog.MethodTrace

/**
 * Completion handler for getServiceInfoByDeviceList requests: collects the returned services and
 * either requests the next batch or reports the collected result.
 */
class ServiceListResponseHandler(
    private val deviceIds: List<String>,
    private val limit: Int,
    private val scope: l0_2,
    private val serviceIds: IntArray?,
    private val result: MutableList<CloudStorageServiceInfo>,
    private val callback: ResponseCallback<List<CloudStorageServiceInfo>>,
) : (Pair<Int, String>) -> Unit {
    override fun invoke(resp: Pair<Int, String>) {
        MethodTrace.enter(72916)
        if (resp.first == 0) {
            // A body that fails to parse, or a bean without a serviceList, adds nothing and still
            // counts as success below.
            TPGson.fromJson(resp.second, ServiceListResponseBean::class.java)?.let { bean ->
                bean.serviceList?.forEach { cloudStorageServiceInfo ->
                    cloudStorageServiceInfo.transferForGetServiceByDeviceList().apply {
                        // Every service returned here is marked current after conversion, so
                        // callers can tell it apart from entries built elsewhere.
                        isCurrent = true
                        result.add(this)
                    }
                }
            }
            // When more device ids remain than one batch holds, the accumulated result is passed
            // on so the next batch appends to it instead of starting over.
            if (deviceIds.size > limit) {
                queryCloudServiceInfoBatch(
                    CloudStorageServiceManagerImpl,
                    scope,
                    deviceIds,
                    serviceIds,
                    limit,
                    result,
                    callback,
                )
            } else {
                // The callback fires only once, after the last batch, with every service collected
                // across all batches.
                callback.callback(0, result, "")
            }
        } else {
            // On a nonzero code the services gathered from earlier batches are still reported,
            // alongside the code's error message.
            callback.callback(
                resp.first,
                result,
                TPNetworkContext.getErrorMessage(resp.first),
            )
        }
        MethodTrace.exit(72916)
    }
}
