/*
 * Holds one optional delivery record, which is null when none was given.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class DeliveryResponseBean(
    val delivery: Delivery? = null
)
