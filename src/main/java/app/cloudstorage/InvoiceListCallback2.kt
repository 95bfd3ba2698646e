/*
 * Turns a (code, body) network result into an invoice-list callback and always delivers a list,
 * never null.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import com.jaltatia.tpserviceimplmodule.bean.ReceiptResponseBean
import tracelog.MethodTrace

class InvoiceListCallback2(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(76090)
        var resultBean = arrayListOf<InvoiceBean>()
        if (result.first == 0) {
            val bean = TPGson.fromJson(result.second, ReceiptResponseBean::class.java)
            // If the parsed bean or its invoice field is null, the list stays empty, so a success
            // with no invoices still reports code 0.
            bean?.invoice?.let {
                resultBean = it
            }
            callback.callback(result.first, resultBean, result.second)
        } else {
            // On failure the raw body is not passed on, and a readable message derived from the
            // code replaces it.
            callback.callback(result.first, resultBean, TPNetworkContext.getErrorMessage(result.first, 4))
        }
        MethodTrace.exit(76090)
    }
}
