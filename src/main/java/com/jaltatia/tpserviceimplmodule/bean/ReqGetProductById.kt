/*
 * Carries a product id, as a string, for a get-product-by-id request.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class ReqGetProductById(val productId: String)
