/*
 * Handles an invoice order result inside the caller's scope. On code 0 the body is parsed, and its
 * orders are both collected into a fresh list and merged into the shared order manager. The code,
 * that list and a message then go to the callback on the main thread.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class InvoiceOrdersLambda(private val scope: CoroutineScope, private val listCallback:ResponseCallback<ArrayList<CloudStorageOrderBean>>): (Pair<Int, String?>) -> Unit{
    override fun invoke(pair: Pair<Int, String?>) {
        MethodTrace.enter(76246)
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(76226)
            // A new list is made on each call, so a non-zero code or a null parse result yields an
            // empty list rather than cached orders.
            val invoiceOrdersList = ArrayList<CloudStorageOrderBean>()
            if (pair.first == 0) {
                val orderListResponse = TPGson.fromJson(pair.second,
                    CloudStorageOrderListResponse::class.java)
                orderListResponse?.let {
                    invoiceOrdersList.addAll(it.toOrderBeanList())
                    CloudStorageOrderManager.syncOrders(it)
                }
            }

            withContext(Dispatchers.Main) {
                MethodTrace.enter(76203)
                listCallback.callback(pair.first, invoiceOrdersList, TPNetworkContext.getErrorMessage(pair.first, 4))
                MethodTrace.exit(76203)
            }
            MethodTrace.exit(76226)
        }
        MethodTrace.exit(76246)
    }
}
