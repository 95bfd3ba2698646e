/*
 * Wraps a plain list of products with no count attached.
 */
package com.jaltatia.tpdiscover.bean

import com.jaltatia.tpdiscover.entity.Product

data class ProductResult(val products: List<Product>)
