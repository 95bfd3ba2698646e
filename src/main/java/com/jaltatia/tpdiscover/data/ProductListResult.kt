/*
 * Product page with a total count and the returned products.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.Product

class ProductListResult(val total: Int, val products: List<Product>)
