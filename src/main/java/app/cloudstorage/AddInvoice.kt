/*
 * Submits a receipt bean to the shoppingCloud invoice "add" call and returns the resulting code
 * and response pair unchanged.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ReceiptBean
import kotlin.Pair
import tracelog.MethodTrace

suspend fun addInvoice(
    receiptBean: ReceiptBean
): Pair<Int, String> {
    MethodTrace.enter(75821)
    return TPNetworkContext.submitCloudReqWithSubUrl(
        "/api/v2/invoice",
        "add",
        receiptBean,
        "service.shoppingCloud"
    ).also {
        MethodTrace.exit(75821)
    }
}
