/*
 * Handles a company-share service response by caching it in
 * DeviceDetailManager.cloudStorageServices under COMPANY_SHARE and then passing the cached value
 * to onResult.
 */
package app.devicedetail

import app.async.ResponseCallback
import app.service.status.ServiceType
import tracelog.MethodTrace
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo

class CompanyShareCallback(
    private val onResult: (CloudStorageServiceInfo?) -> Unit
) : ResponseCallback<CloudStorageServiceInfo> {

    fun storeAndNotify(errorCode: Int, info: CloudStorageServiceInfo?, error: String) {
        MethodTrace.enter(12095)
        val manager = DeviceDetailManager
        val map = manager.cloudStorageServices
        // A non-zero errorCode stores null and replaces any company-share entry already cached.
        map[ServiceType.COMPANY_SHARE] = if (errorCode == 0) info else null
        // Reading back from the map keeps onResult consistent with the cached COMPANY_SHARE value.
        onResult(manager.cloudStorageServices[ServiceType.COMPANY_SHARE])
        MethodTrace.exit(12095)
    }

    override fun onRequest() {
        MethodTrace.enter(12098)
        super.onRequest()
        MethodTrace.exit(12098)
    }

    override fun callback(errorCode: Int, result: CloudStorageServiceInfo, error: String) {
        MethodTrace.enter(12099)
        storeAndNotify(errorCode, result, error)
        MethodTrace.exit(12099)
    }
}
