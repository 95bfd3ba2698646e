/*
 * Passes the cached CLOUD_STORAGE entry to callback without issuing a request, so it gets null if
 * nothing is stored yet or the last stored response failed.
 */
package app.devicedetail

import app.service.status.ServiceType
import tracelog.MethodTrace
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.cloudStorageInfoFetcher(
    callback: (CloudStorageServiceInfo?) -> Unit
) {
    MethodTrace.enter(12057)
    callback(DeviceDetailManager.cloudStorageServices[ServiceType.CLOUD_STORAGE])
    MethodTrace.exit(12057)
}
