/*
 * Drives the repeated order query for OrderBatchViewModel: each success with orders appends them
 * and issues the next request, an empty success ends the loop and publishes, and an error stops it
 * with the server message.
 */
package cloud.braratra

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import tracelog.MethodTrace

class OrderRequestCallback(
    private val showLoading: Boolean,
    private val viewModel: OrderBatchViewModel,
    private val type: Int
) : ResponseCallback<ArrayList<CloudStorageOrderBean>> {

    override fun onRequest() {
        MethodTrace.enter(79564)
        if (showLoading) {
            viewModel.updateBaseUIState("")
        }
        MethodTrace.exit(79564)
    }

    override fun callback(errorCode: Int, orders: ArrayList<CloudStorageOrderBean>, message: String) {
        MethodTrace.enter(79572)
        if (errorCode == 0) {
            // Keep fetching until an empty page comes back, then publish everything collected
            if (orders.size == 0) {
                viewModel.updateBaseUIState(null, true)
                viewModel.publishSelectList()
            } else {
                viewModel.orders.addAll(orders)
                viewModel.requestOrders(type, false)
            }
        } else {
            // On error the orders gathered so far stay in the view model but are not published.
            viewModel.updateBaseUIState(null, true)
            viewModel.updateBaseUIState(null, false, message)
        }
        MethodTrace.exit(79572)
    }
}
