/*
 * One order item: product id and amount, with channelId optional and null by default.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class OrderItemBean(
    val productId: Int,
    val amount: Int,
    var channelId: Int? = null
){
    init {
        MethodTrace.enter(17398)
        MethodTrace.exit(17398)
    }
}
