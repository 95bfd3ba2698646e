/*
 * Posts a batch of receipts to the invoice v2 sub-URL on the shopping cloud service and returns
 * the code and response text unchanged.
 */
package app.cloudstorage

import tracelog.MethodTrace
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ReceiptBean

class BatchAddInvoiceCoroutine internal constructor(private val bean: ReceiptBean) {

    suspend operator fun invoke(): Pair<Int, String> {
        MethodTrace.enter(75862)
        val result = TPNetworkContext.submitCloudReqWithSubUrl<ReceiptBean>(
            "/api/v2/invoice",
            "batchAdd", bean, "service.shoppingCloud")
        MethodTrace.exit(75862)
        return result
    }
}
