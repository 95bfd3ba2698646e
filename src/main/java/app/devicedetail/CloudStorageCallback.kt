/*
 * Handles a cloud-storage service response by caching it in
 * DeviceDetailManager.cloudStorageServices under CLOUD_STORAGE, which cloudStorageInfoFetcher
 * later reads, and then passing the cached value to onResult.
 */
package app.devicedetail

import app.async.ResponseCallback
import app.service.status.ServiceType
import tracelog.MethodTrace
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo

class CloudStorageCallback(
    private val onResult: (CloudStorageServiceInfo?) -> Unit
) : ResponseCallback<CloudStorageServiceInfo> {

    fun storeAndNotify(errorCode: Int, info: CloudStorageServiceInfo?, error: String) {
        MethodTrace.enter(12075)
        val manager = DeviceDetailManager
        val map = manager.cloudStorageServices
        // A non-zero errorCode stores null and overwrites any earlier entry.
        map[ServiceType.CLOUD_STORAGE] = if (errorCode == 0) info else null
        // The value is read back from the map, so onResult receives exactly what later readers
        // will see.
        onResult(manager.cloudStorageServices[ServiceType.CLOUD_STORAGE])
        MethodTrace.exit(12075)
    }

    override fun onRequest() {
        MethodTrace.enter(12078)
        super.onRequest()
        MethodTrace.exit(12078)
    }

    override fun callback(errorCode: Int, result: CloudStorageServiceInfo, error: String) {
        MethodTrace.enter(12081)
        storeAndNotify(errorCode, result, error)
        MethodTrace.exit(12081)
    }
}
