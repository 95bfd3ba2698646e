/*
 * Holds optional lists of new products and great cases for one recommendation, and both lists
 * default to null.
 */
package com.jaltatia.tpdiscover.entity

class RecommendItem(
    val newProductList: MutableList<NewProduct>? = null,
    val greatCaseList: MutableList<GreatCase>? = null
)
