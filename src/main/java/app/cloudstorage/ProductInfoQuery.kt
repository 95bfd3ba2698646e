/*
 * Requests one product by ID from the cloud order endpoint, sending the numeric ID as a string,
 * and returns the raw (code, body) pair for the caller to parse.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ReqGetProductById
import tracelog.MethodTrace

class ProductInfoQuery(private val productId: Int) {
    suspend operator fun invoke(): Pair<Int, String?> {
        MethodTrace.enter(75624)
        val result = TPNetworkContext.submitCloudReqWithSubUrl("/cloudstorage/order", "getProductById", ReqGetProductById(productId.toString()), "service.shoppingCloud")
        MethodTrace.exit(75624)
        return result
    }
}
