/*
 * Turns a failure into a callback call carrying code -1, the list passed in at construction, and
 * the throwable's message.
 */
package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.ResponseCallback
import tracelog.MethodTrace

/** Failure handler: reports -1 together with the services collected so far. */
class ThrowableListErrorHandler(
    private val callback: ResponseCallback<List<CloudStorageServiceInfo>>,
    private val result: List<CloudStorageServiceInfo>,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(72925)
        // A null message becomes the text "null" through toString().
        callback.callback(-1, result, throwable.message.toString())
        MethodTrace.exit(72925)
    }
}
