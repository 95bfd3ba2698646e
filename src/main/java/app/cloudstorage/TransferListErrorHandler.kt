/*
 * Reports a throwable from the transfer list query as code -1. It hands over the list it was built
 * with, alongside the exception message.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean
import tracelog.MethodTrace

internal class TransferListErrorHandler(
    private val callback: ResponseCallback<List<ServeTransBean>>,
    private val list: List<ServeTransBean>
) : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        MethodTrace.enter(72988)
        callback.callback(-1, list, it.message.toString())
        MethodTrace.exit(72988)
    }
}
