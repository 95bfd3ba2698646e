/*
 * Carries one order's device, channel, payment and item data; payType and subscription must be
 * given, and every other field defaults to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class OrderInfoBean(
    var deviceId: String? = null,
    var channelId: Int? = null,
    var deviceName: String? = null,
    val payType: Int,
    var iccId: String? = null,
    val subscription: Boolean,
    var items: MutableList<OrderItemBean>? = null
){
    init {
        MethodTrace.enter(17314)
        MethodTrace.exit(17314)
    }
}
