package app.cloudstorage

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import app.async.ResponseCallback
import tracelog.MethodTrace as MethodRecorder

internal class StorageServiceErrorHandler(
    private val callback: ResponseCallback<CloudStorageServiceInfo?>?
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        MethodRecorder.i(68479)
        // Every exception maps to code -1; a null message becomes the text "null".
        callback?.callback(-1, null, error.message.toString())
        MethodRecorder.o(68479)
    }
}
