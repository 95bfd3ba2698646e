/*
 * Reports a thrown error to an optional service-info callback as code -1 with no info. A null
 * callback makes it a no-op, and a null message is sent as "null".
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import tracelog.MethodTrace

private class ServiceInfoFailureCallback(private val callback: ResponseCallback<CloudStorageServiceInfo?>?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(71414)
        callback?.callback(-1, null, error.message.toString())
        MethodTrace.exit(71414)
    }
}
