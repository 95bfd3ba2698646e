/*
 * Covers two pieces of discover data without any network. The first is how a parsed secondary
 * classification flattens into a title row followed by its products. The second is Product's
 * default page URL and its Parcel round trip.
 */
package com.jaltatia.tpdiscover

import android.os.Parcel
import com.google.gson.GsonBuilder
import com.jaltatia.tpdiscover.bean.SecondaryProductClassificationResult
import com.jaltatia.tpdiscover.entity.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverDataTest {
    @Test
    fun secondaryClassListFlattensToHeaderThenProducts() {
        // The second subclass has no products, so it adds no title row and the list ends after
        // product 2.
        val json = """{"keywords":["cam"],"subclasses":[
            {"subclassId":7,"subClassName":"Indoor","hotProducts":[{"id":1,"productName":"C1"},{"id":2,"productName":"C2"}]},
            {"subclassId":8,"subClassName":"Empty","hotProducts":[]}]}"""
        val result = GsonBuilder().create().fromJson(json, SecondaryProductClassificationResult::class.java)
        val list = result.getHotProductList()
        // The title row reuses the subclass id 7 and its name; the products after it carry that
        // subclass name.
        assertEquals(listOf(7, 1, 2), list.map { it.id })
        assertTrue(list[0].isTitle)
        assertEquals("Indoor", list[0].productName)
        assertFalse(list[1].isTitle)
        assertEquals(listOf("Indoor", "Indoor"), list.drop(1).map { it.subClassName })
    }

    @Test
    fun productWithoutUrlGetsItsPageAndParcelKeepsFieldsButNotSubclass() {
        // No productUrl is given, so the product builds one containing product_12.html from its
        // id.
        val product = Product(12, "Cam", "M1", isFavor = true, subClassName = "Indoor")
        assertTrue(product.productUrl.contains("product_12.html"))
        val parcel = Parcel.obtain()
        product.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads from where writeToParcel began.
        parcel.setDataPosition(0)
        val copy = Product.createFromParcel(parcel)
        assertEquals(12, copy.id)
        assertEquals("M1", copy.productModel)
        assertEquals(product.productUrl, copy.productUrl)
        assertTrue(copy.isFavor)
        // subClassName does not survive the parcel, so the copy comes back with an empty string.
        assertEquals("", copy.subClassName)
        // An explicit productUrl is kept as given.
        assertEquals("https://x/p", Product(3, productUrl = "https://x/p").productUrl)
    }
}
