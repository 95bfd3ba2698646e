/*
 * Reports a thrown error to an optional service-info callback as code -1 with a null value and the
 * error message; with no callback the error is dropped.
 */
package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.ResponseCallback
import tracelog.MethodTrace

internal class StorageServiceErrorHandler(
    private val callback: ResponseCallback<CloudStorageServiceInfo?>?
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(68479)
        callback?.callback(-1, null, error.message.toString())
        MethodTrace.exit(68479)
    }
}
