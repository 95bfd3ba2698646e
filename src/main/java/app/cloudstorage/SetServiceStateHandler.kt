/*
 * Handles the reply to a service enable or disable request. On code 0 it updates the state of the
 * cached service info for the device and type, then reports success as 0, 0. Any other code is
 * reported as code and value with its error message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

internal class SetServiceStateHandler(
    private val deviceId: String,
    private val serviceType: Int,
    private val enable: Boolean,
    private val callback: ResponseCallback<Int>
) : (Pair<Int, String>) -> Unit {
    override operator fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(71068)
        if (it.first == 0) {
            // When the pair has no cached entry, nothing is updated, but success is still
            // reported.
            val info: CloudStorageServiceInfo? =
                CloudStorageServiceManagerImpl.serviceInfoMap.get(
                    Pair(deviceId, serviceType)
                )
            // State 1 when enabled, 2 when disabled
            info?.setState(if (enable) 1 else 2)
            callback.callback(0, 0, "")
        } else {
            callback.callback(
                it.first,
                it.first,
                TPNetworkContext.getErrorMessage(it.first)
            )
        }
        MethodTrace.exit(71068)
    }
}
