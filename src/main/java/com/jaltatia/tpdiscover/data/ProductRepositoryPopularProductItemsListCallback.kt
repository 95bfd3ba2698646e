/*
 * Parses a Fuel response body whose "result" field holds nested JSON text, turns each entry of its
 * "hotProducts" array into a PopularProduct and passes the list to the handler. A missing or empty
 * array gives an empty list, and any exception also gives an empty list after the stack trace is
 * printed.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.PopularProduct
import org.json.JSONObject

internal class ProductRepositoryPopularProductItemsListCallback(private val handler: (List<PopularProduct>) -> Unit) : (Request, Response, Result<String, FuelError>) -> Unit {

    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
    // component1 is the success value of the Result and is null when the request failed.
    val res = result.component1()
    try {
        val list = mutableListOf<PopularProduct>()
        val resJSON = JSONObject(res)
        // The value is itself JSON text, so it is parsed a second time on the next line.
        val result = resJSON.getString("result")
        val resultJSON = JSONObject(result)
        val hot_products = resultJSON.optJSONArray("hotProducts")
        if (hot_products != null && hot_products.length() > 0) {
            for (index in 0 until hot_products.length()) {
                val hotProduct = hot_products.get(index).toString()
                val hotProductJSON = JSONObject(hotProduct)
                // The opt getters fall back to 0 or an empty string, so an entry that lacks a
                // field still becomes a product.
                val id = hotProductJSON.optInt("id")
                val model = hotProductJSON.optString("model")
                val slogan = hotProductJSON.optString("slogan")
                val picture = hotProductJSON.optString("picture")
                val isCarousel = hotProductJSON.optInt("isCarousel")
                val productUrl = hotProductJSON.optString("productUrl")
                list.add(PopularProduct(id, model, slogan, picture, isCarousel, productUrl))
            }
        }
        handler(list)
    } catch (e: Exception) {
        handler(arrayListOf())
        e.printStackTrace()
    }
    }
}
