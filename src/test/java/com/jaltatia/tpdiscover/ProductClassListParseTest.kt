/*
 * Feeds a canned successful body straight into
 * ProductRepositorySecondaryClassificationListCallback, together with placeholder Fuel request and
 * response objects. It then checks the ProductClassList the callback hands back. The result
 * arrives as a JSON string nested under "result", and a body without that field gives no list.
 */
package com.jaltatia.tpdiscover

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.data.ProductRepositorySecondaryClassificationListCallback
import com.jaltatia.tpdiscover.entity.ProductClassList
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductClassListParseTest {
    /**
     * out stays null unless the callback passes a list to the lambda.
     */
    private fun parse(body: String): ProductClassList? {
        var out: ProductClassList? = null
        val result: Result<String, FuelError> = Result.success(body)
        ProductRepositorySecondaryClassificationListCallback { out = it }
            .invoke(Fuel.get("http://localhost/"), Response(URL("http://localhost/")), result)
        return out
    }

    @Test
    fun nestedResultGivesKeywordsAndTitledProductsSkippingEmptySubclasses() {
        val inner = """{"keywords":["cam","bell"],"subclasses":[
            {"subclassId":5,"subClassName":"Empty","hotProducts":[]},
            {"subclassId":6,"subClassName":"Outdoor","hotProducts":[{"id":9,"productName":"C9","productModel":"M9"}]}]}"""
        // JSONObject.put with a String stores the inner JSON as a string, so the body carries it
        // encoded rather than as an object.
        val list = parse(JSONObject().put("result", inner).toString())!!
        assertEquals(listOf("cam", "bell"), list.keywords)
        // Subclass 5 has no products and gives no title row; subclass 6 gives its title row, then
        // product 9.
        assertEquals(listOf(6, 9), list.products.map { it.id })
        assertTrue(list.products[0].isTitle)
        assertEquals("M9", list.products[1].productModel)
    }

    @Test
    fun bodyWithoutResultGivesNull() {
        // A body without "result" gives null rather than an empty list.
        assertNull(parse("""{"error_code":0}"""))
    }
}
