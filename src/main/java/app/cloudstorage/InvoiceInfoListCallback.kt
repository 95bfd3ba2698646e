/*
 * Turns a cloud response pair of code and text into a list of InvoiceBean and reports it through a
 * ResponseCallback; each parsed entry is converted with transTo.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.InvoiceBean
import com.jaltatia.tpserviceimplmodule.bean.InvoiceInfoResponseBean
import app.async.ResponseCallback

class InvoiceInfoListCallback(private val callback: ResponseCallback<ArrayList<InvoiceBean>>) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        MethodTrace.enter(76445)
        val list = ArrayList<InvoiceBean>()
        // Code 0 is success, and only then is the text parsed; if parsing yields null or no
        // entries, code 0 is still reported, with an empty list.
        if (it.first == 0) {
            TPGson.fromJson(it.second, InvoiceInfoResponseBean::class.java)?.let { invoice ->
                invoice.invoiceInfoes?.let { info ->
                    list.addAll(info.map { invoiceInfoBean -> invoiceInfoBean.transTo() })
                }
            }
            callback.callback(it.first, list, it.second)
        } else {
            // On failure the list stays empty, and the raw text is replaced by a message looked up
            // from the code.
            callback.callback(it.first, list, TPNetworkContext.getErrorMessage(it.first, 4))
        }
        MethodTrace.exit(76445)
    }
}
