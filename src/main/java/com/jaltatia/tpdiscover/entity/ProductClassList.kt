package com.jaltatia.tpdiscover.entity

/**
 * A secondary classification page: its search keywords and its products, each subclass's title
 * row (isTitle) followed by that subclass's hot products.
 */
data class ProductClassList(
    val keywords: List<String>,
    val products: List<Product>
)
