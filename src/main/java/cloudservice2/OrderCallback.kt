package cloudservice2

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean

/**
 * Creates the order a purchase web page asked for (the web clients hand it to the order screen);
 * the callback answers the code and the new order's id. Written from its callers.
 */
fun interface OrderCallback {
    fun createOrder(order: CloudStorageOrderBean, callback: ResponseCallback<Long>)
}
