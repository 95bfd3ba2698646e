/*
 * Builds and sends an add-order request for one order type. The service sub-URL is chosen from the
 * type, and the order info is paired with event-tracking data built from the order bean and the
 * device. The code-and-body pair is returned as received.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.OrderInfoBean
import com.jaltatia.tpserviceimplmodule.bean.OrderRequestBean
import tracelog.MethodTrace

internal suspend fun createOrder(orderType: Int, orderInfo: OrderInfoBean,
                                bean: CloudStorageOrderBean,
                                deviceForService: DeviceForService) : Pair<Int,String> {
    MethodTrace.enter(75512)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
            // Order service sub-URL for the order type
            when (orderType) {
                // Types 0 and 15 share the cloud storage path. Any type not listed here yields an
                // empty sub-URL.
                0, 15 -> "/cloudstorage/order"
                8 -> "/flowCard/order"
                1 -> "/paidshare/order"
                5 -> "/assistant/order"
                17 -> "/aiVideoAnalysis/order"
                16 -> "/reminder/order"
                7 -> "/dalrania/order"
                else -> ""
            },
            "add", OrderRequestBean(orderInfo,
            CloudStorageOrderManager.buildEventTracking(orderType, bean, deviceForService)), "service.shoppingCloud")
    MethodTrace.exit(75512)
    return result
}
