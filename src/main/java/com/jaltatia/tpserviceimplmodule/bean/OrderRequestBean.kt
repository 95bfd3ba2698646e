/*
 * Pairs an order with optional tracking info; init records a trace enter and exit for each
 * instance.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class OrderRequestBean(
    val order: OrderInfoBean,
    val eventTracking: OrderEventTrackingInfo? = null
){
    init {
        MethodTrace.enter(17443)
        MethodTrace.exit(17443)
    }
}
