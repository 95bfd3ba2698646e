/*
 * Fetches a product by ID with the same request as ProductInfoQuery, then reduces the product's
 * type to a small duration code instead of returning the body.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.ReqGetProductById
import com.jaltatia.tpserviceimplmodule.bean.RespGetProductById
import tracelog.MethodTrace

class ProductTypeQuery(private val productId: Int) {
    suspend operator fun invoke(): Int {
        MethodTrace.enter(76602)
        val result = TPNetworkContext.submitCloudReqWithSubUrl("/cloudstorage/order", "getProductById", ReqGetProductById(productId.toString()), "service.shoppingCloud")
        // Server product type 3 maps to 5, type 2 maps to 1, anything else to 0
        val durationType = when (TPGson.fromJson(result.second, RespGetProductById::class.java)?.product?.type) {
            3 -> {
                5
            }
            2 -> {
                1
            }
            else -> {
                0
            }
        }
        MethodTrace.exit(76602)
        return durationType
    }
}
