/*
 * Reports a failed service info poll to the callback as code -1 with null info. The error text is
 * the one TPNetworkContext gives for -1.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal suspend fun CoroutineScope.pollServiceInfoFailure(
    callback: ResponseCallback<CloudStorageServiceInfo?>
) {
    MethodTrace.enter(71973)
    callback.callback(
        -1, null,
        TPNetworkContext.getErrorMessage(-1)
    )
    MethodTrace.exit(71973)
}
