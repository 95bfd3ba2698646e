/*
 * Parses the secondary-classification response, reading the "result" field as nested JSON text.
 * Its "keywords" array becomes a list of strings. Its "subclasses" become one flat product list in
 * which each subclass adds a title Product followed by its hot products. Both lists reach the
 * handler in a ProductClassList. A failed request or any parse exception gives the handler null,
 * and the exception is not logged.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductClassList
import org.json.JSONObject

internal class ProductRepositorySecondaryClassificationListCallback(private val handler: (ProductClassList?) -> Unit) : (Request, Response, Result<String, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<String, FuelError>) {
        val res = result.component1()
        if (res == null) {
            handler(null)
            return
        }
        try {
            val keyWordsList = mutableListOf<String>()
            val resJSON = JSONObject(res)
            // If the key is missing, the text does not parse on the next line and the handler gets
            // null.
            val result = resJSON.optString("result")
            val resultJSON = JSONObject(result)
            val keywords = resultJSON.optJSONArray("keywords")
            keywords?.let {
                for (index in 0 until keywords.length()) {
                    // Each element goes through toString, so a keyword that is not a string is
                    // kept in its text form.
                    val keyword = keywords.get(index).toString()
                    keyWordsList.add(keyword)
                }
            }

            val productsList = mutableListOf<Product>()
            val subclasses = resultJSON.optJSONArray("subclasses")
            subclasses?.let {
                for (index in 0 until subclasses.length()) {
                    val subClass = subclasses.get(index).toString()
                    val subClassJSON = JSONObject(subClass)
                    val hotProducts = subClassJSON.optJSONArray("hotProducts")
                    if (hotProducts == null || hotProducts.length() == 0) {
                        //没有热销商品的时候不添加子类信息
                        continue
                    }
                    val subClassId = subClassJSON.optInt("subclassId")
                    val subClassName = subClassJSON.optString("subClassName")
                    // A title row carries the subclass id and name and opens a group. The hot
                    // products added after it belong to that group until the next title row.
                    productsList.add(Product(subClassId, subClassName, isTitle = true))

                    // For example, subclasses A with two products, B with none and C with one give
                    // [A title, a1, a2, C title, c1].
                    for (subIndex in 0 until hotProducts.length()) {
                        val hotProduct = hotProducts.get(subIndex).toString()
                        val hotProductJSON = JSONObject(hotProduct)
                        val id = hotProductJSON.optInt("id")
                        val productName = hotProductJSON.optString("productName")
                        val productModel = hotProductJSON.optString("productModel")
                        val productUrl = hotProductJSON.optString("productUrl")
                        val thumbnail = hotProductJSON.optString("thumbnail")
                        productsList.add(Product(id, productName, productModel, productUrl, thumbnail))
                    }
                }
            }
            handler(ProductClassList(keyWordsList, productsList))
        } catch (e: Exception) {
            handler(null)
        }
    }
}
