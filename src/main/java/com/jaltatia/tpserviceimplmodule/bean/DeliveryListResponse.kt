/*
 * Wraps a list of delivery records, which defaults to empty when absent.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class DeliveryListResponse(
    val deliveryList: ArrayList<Delivery> = arrayListOf()
)
