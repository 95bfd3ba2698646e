/*
 * Delivers a successful service-info result when run as a coroutine. It passes code 0, the
 * captured list and an empty message to the callback.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

class ServiceInfoListSuccessCoroutine(
    private val callback: ResponseCallback<List<CloudStorageServiceInfo>?>,
    private val list: List<CloudStorageServiceInfo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        MethodTrace.enter(68888)
        // The list is passed as given, so an empty list still counts as success.
        callback.callback(0, list, "")
        MethodTrace.exit(68888)
    }
}
