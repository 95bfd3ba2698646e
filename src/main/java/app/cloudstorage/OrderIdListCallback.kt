/*
 * Applies an order update locally once the request succeeds, then reports only the code and a
 * message to a String ResponseCallback.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import app.async.ResponseCallback

class OrderIdListCallback(
    private val orders: ArrayList<CloudStorageOrderBean>,
    private val index: Int,
    private val callback: ResponseCallback<String>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(76478)
        if (result.first == 0) {
            // Only on code 0 are the held orders' IDs passed with the index to
            // CloudStorageOrderManager, and this happens before the caller is notified; success
            // then reports empty data and an empty message.
            CloudStorageOrderManager.updateOrdersByIds(orders.map { it.orderID }, index)
            callback.callback(result.first, "", "")
        } else {
            callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first, 4))
        }
        MethodTrace.exit(76478)
    }
}
