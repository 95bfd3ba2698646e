/*
 * Maps any thrown error to an invoice-list failure with code -1, an empty list and the network
 * layer's message for -1, and the Throwable itself is not read.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import tracelog.MethodTrace

class InvoiceListErrorHandler(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        MethodTrace.enter(76098)
        callback.callback(-1, arrayListOf(), TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(76098)
    }
}
