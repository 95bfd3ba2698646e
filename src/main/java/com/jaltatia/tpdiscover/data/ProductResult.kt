/*
 * Wraps the product list decoded from a product query response.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.Product

data class ProductResult(val products: List<Product>)
