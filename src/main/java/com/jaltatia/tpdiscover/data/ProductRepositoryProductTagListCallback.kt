/*
 * Parses a Fuel response body into a list of ProductTagItem through BaseResponseFactory and passes
 * it to the handler, with an empty list if parsing throws.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.ProductTagItem

internal class ProductRepositoryProductTagListCallback(private val handler: (List<ProductTagItem>?) -> Unit) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        // No null check follows, so a failed request passes a null body straight to string2Gson,
        // and only an exception from it leads to the empty list.
        val res = result.component1()
        try {
            val factory = BaseResponseFactory<List<ProductTagItem>>()
            val productTagList = factory.string2Gson(true, ProductTagItem::class.java, res)
            handler(productTagList?.result)
        } catch (e: Exception) {
            handler(arrayListOf())
            e.printStackTrace()
        }
    }
}
