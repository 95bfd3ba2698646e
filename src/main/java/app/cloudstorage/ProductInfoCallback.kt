/*
 * Converts a (code, body) product lookup result into a ProductInfoBean and passes both the code
 * and the bean to the callback.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpserviceimplmodule.bean.ProductInfoBean
import com.jaltatia.tpserviceimplmodule.bean.RespGetProductById
import tracelog.MethodTrace

class ProductInfoCallback(private val callback: (Int, ProductInfoBean?) -> Unit) : (Pair<Int, String?>) -> Unit {
    override fun invoke(result: Pair<Int, String?>) {
        MethodTrace.enter(75643)
        // The body is parsed only when the code is 0, and on failure or a missing product the
        // callback still runs with a null bean.
        val productInfoBean = (if (result.first == 0)
            TPGson.fromJson(result.second, RespGetProductById::class.java)
        else
            null).let {
            it?.product?.toProductInfoBean()
        }
        callback(result.first, productInfoBean)
        MethodTrace.exit(75643)
    }
}
