/*
 * Passes code 0, the captured list and an empty message to the callback when run as a coroutine.
 * Its body matches ServiceInfoListSuccessCoroutine except for the trace id.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class ServiceInfoListSuccessDelayedCoroutine(
    private val callback: ResponseCallback<List<CloudStorageServiceInfo>?>,
    private val list: List<CloudStorageServiceInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        MethodTrace.enter(68914)
        callback.callback(0, list, "")
        MethodTrace.exit(68914)
    }
}
