/*
 * Calls the product repository's Fuel response callbacks directly with made-up results, so parsing
 * is tested without a server. Each callback reports through a lambda. Each test reuses one
 * callback for two answers and checks that the second answer's value replaces the first.
 */
package com.jaltatia.tpdiscover.data

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProductAnswerCallbacksTest {
    /**
     * The same request and response serve every call; only the Result changes.
     */
    private val request = Fuel.get("http://127.0.0.1/discovery/product/getClass")
    private val response = Response(URL("http://127.0.0.1/discovery/product/getClass"))

    @Test
    fun primaryClassesAreReadFromTheAnswerAndABrokenAnswerGivesNone() {
        var got: List<ProductPrimaryClassification>? = null
        val callback = ProductRepositoryPrimaryClassificationListCallback { got = it }

        callback(request, response, Result.success(
            """{"error_code":0,"result":[{"id":3,"name":"Cameras","thumb":"c.png"},{"id":4,"name":"Routers","thumb":"r.png"}]}"""))
        assertEquals(listOf("Cameras", "Routers"), got!!.map { it.name })
        assertEquals(4, got!![1].id)

        // An unparseable body makes the primary class callback report an empty list, not null.
        callback(request, response, Result.success("not json"))
        assertEquals(emptyList<ProductPrimaryClassification>(), got)
    }

    @Test
    fun productListIsTheResultsProductsAndAFailedRequestGivesNull() {
        // Starts non-null, so a later null can only come from the callback.
        var got: List<Product>? = emptyList()
        val callback = ProductRepositoryProductListCallback { got = it }

        // the result may come as JSON encoded in a string
        callback(request, response, Result.success(
            """{"error_code":0,"result":"{\"total\":1,\"products\":[{\"id\":7,\"productName\":\"C200\"}]}"}"""))
        assertEquals(7, got!!.single().id)
        assertEquals("C200", got!!.single().productName)

        // A failed request gives null, unlike the empty list the primary class callback gives for
        // a bad body.
        callback(request, response, Result.error(FuelError.wrap(java.io.IOException("offline"))))
        assertNull(got)
    }
}
