/*
 * Pairs a list of products with an integer total count.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.Product

data class ProductListResult(val total: Int, val products: List<Product>)
