/*
 * Parses a Fuel response body into a ProductListResult and passes its products to the handler. The
 * handler gets null when the request failed, when parsing threw, or when any level of the parsed
 * result is null.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.Product

internal class ProductRepositoryProductListCallback(private val handler: (List<Product>?) -> Unit) : (Request, Response, Result<String, FuelError>) -> Unit {

    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        val res = result.component1()
        if (res == null) {
            handler(null)
            return
        }
        try {
            val factory = BaseResponseFactory<ProductListResult>()
            // The false flag goes with a single class here because the products sit inside the
            // result object rather than forming the result list itself.
            val productListResult = factory.string2Gson(false, ProductListResult::class.java, res)
            handler(productListResult?.result?.products)
        } catch (e: Exception) {
            handler(null)
            e.printStackTrace()
        }
    }
}
