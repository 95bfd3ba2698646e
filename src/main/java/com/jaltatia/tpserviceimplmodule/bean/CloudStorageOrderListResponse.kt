/*
 * Holds a list of CloudStorageOrderResponseBean orders and converts it into the exported
 * CloudStorageOrderBean type. Equality, hashing and text form depend on the list alone. Each
 * method brackets its work with MethodTrace.begin and end under one id, and ends the span before
 * every return.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import tracelog.MethodTrace

data class CloudStorageOrderListResponse(var orders: ArrayList<CloudStorageOrderResponseBean> = arrayListOf()) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(12654)
        if (this === other) {
            MethodTrace.end(12654)
            return true
        }
        if (other !is CloudStorageOrderListResponse) {
            MethodTrace.end(12654)
            return false
        }

        // List equality is element by element and in order, so the same orders in a different
        // sequence compare unequal.
        if (orders != other.orders) {
            MethodTrace.end(12654)
            return false
        }

        MethodTrace.end(12654)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(12645)
        val result = orders.hashCode()
        MethodTrace.end(12645)
        return result
    }

    /**
     * Converts each order with toOrderBean, keeping list order. An empty list yields an empty
     * result. The result is a new list, so changing it does not touch orders.
     */
    fun toOrderBeanList():List<CloudStorageOrderBean> {
        MethodTrace.begin(12631)
        val orderList = arrayListOf<CloudStorageOrderBean>()
        for (order in orders) {
            orderList.add(order.toOrderBean())
        }
        MethodTrace.end(12631)
        return orderList
    }

    override fun toString(): String {
        MethodTrace.begin(12641)
        val string = "CloudStorageOrderListResponse(orders=$orders)"
        MethodTrace.end(12641)
        return string
    }
}
