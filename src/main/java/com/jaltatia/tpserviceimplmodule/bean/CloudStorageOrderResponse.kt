/*
 * Carries the single nullable order from a response message. Equality, hashing and text form cover
 * only that order, and each method is bracketed by a paired MethodTrace.begin and end.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * 响应消息
 */
data class CloudStorageOrderResponse(val order: CloudStorageOrderResponseBean?) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(12691)
        if (this === other) {
            MethodTrace.end(12691)
            return true
        }
        if (other !is CloudStorageOrderResponse) {
            MethodTrace.end(12691)
            return false
        }

        if (order != other.order) {
            MethodTrace.end(12691)
            return false
        }

        MethodTrace.end(12691)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(12682)
        // A null order hashes to 0, and two responses whose orders are both null compare equal.
        val result = order?.hashCode() ?: 0
        MethodTrace.end(12682)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(12679)
        val string = "CloudStorageOrderResponse(order=$order)"
        MethodTrace.end(12679)
        return string
    }


}
