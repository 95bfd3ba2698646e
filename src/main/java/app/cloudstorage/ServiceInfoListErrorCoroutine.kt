/*
 * Delivers a failed service-info result when run as a coroutine. The callback gets the stored
 * pair's code, the stored list and the error message for that code.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class ServiceInfoListErrorCoroutine(
    private val callback: ResponseCallback<List<CloudStorageServiceInfo>?>,
    private val pair: Pair<Int, String>,
    private val list: List<CloudStorageServiceInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        MethodTrace.enter(68941)
        // The list is passed even though this is the failure case. The pair's string part is not
        // read; the message comes only from the code.
        callback.callback(
            pair.first,
            list,
            TPNetworkContext.getErrorMessage(pair.first)
        )
        MethodTrace.exit(68941)
    }
}
