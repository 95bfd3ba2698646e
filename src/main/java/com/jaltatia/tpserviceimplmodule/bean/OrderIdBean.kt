/*
 * Pairs an order id with its product id; both are optional and null by default.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class OrderIdBean(
    val orderId: String? = null,
    val productId: String? = null
)
