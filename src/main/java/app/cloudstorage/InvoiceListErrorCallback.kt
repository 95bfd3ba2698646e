/*
 * Handles a thrown error from an invoice-list request by reporting code -1, an empty list and the
 * message looked up for -1, ignoring the throwable's own details.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import app.async.ResponseCallback

class InvoiceListErrorCallback(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        MethodTrace.enter(76450)
        callback.callback(-1, ArrayList(), TPNetworkContext.getErrorMessage(-1))
        MethodTrace.exit(76450)
    }
}
