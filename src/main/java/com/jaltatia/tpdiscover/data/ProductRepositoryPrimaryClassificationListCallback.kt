/*
 * Turns a Fuel response body into the list of primary classifications through BaseResponseFactory
 * and hands it to the handler. A failed request or a parse exception gives the handler an empty
 * list instead.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification

internal class ProductRepositoryPrimaryClassificationListCallback(private val handler: (List<ProductPrimaryClassification>?) -> Unit) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        val res = result.component1()
        if (res == null) {
            handler(arrayListOf())
            return
        }
        try {
            val factory = BaseResponseFactory<List<ProductPrimaryClassification>>()
            // The true flag goes with the element class, as in the other list-typed factories
            // here. The handler gets whatever the parsed object's result holds, which may be null.
            val classes = factory.string2Gson(true, ProductPrimaryClassification::class.java, res)
            handler(classes?.result)
        } catch (e: Exception) {
            e.printStackTrace()
            handler(arrayListOf())
        }
    }
}
