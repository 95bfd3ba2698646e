/*
 * Reports a service info poll result by forwarding its code with null info. The error message is
 * the one TPNetworkContext gives for that code. The response text in the pair is not read.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal suspend fun CoroutineScope.pollServiceInfoResponse(
    callback: ResponseCallback<CloudStorageServiceInfo?>,
    result: Pair<Int, String>
) {
    MethodTrace.enter(72001)
    callback.callback(
        result.first, null,
        TPNetworkContext.getErrorMessage(result.first)
    )
    MethodTrace.exit(72001)
}
