package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * Holds one result per device in a delete request.
 */
data class DeleteDevicesResponseBean(
    val deleteResults: ArrayList<SimpleDeviceResponseBean>
){
    init {
        MethodTrace.v(14431)
        MethodTrace.y(14431)
    }

    /**
     * Two responses are equal only when their result lists hold equal entries in the same order,
     * as ArrayList equality requires.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.v(14452)
        if (this === other) {
            MethodTrace.y(14452)
            return true
        }
        if (other !is DeleteDevicesResponseBean) {
            MethodTrace.y(14452)
            return false
        }

        if (deleteResults != other.deleteResults) {
            MethodTrace.y(14452)
            return false
        }

        MethodTrace.y(14452)
        return true
    }

    /**
     * Uses the list hash so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        MethodTrace.v(14447)
        val hashCode = deleteResults.hashCode()
        MethodTrace.y(14447)
        return hashCode
    }

    override fun toString(): String {
        MethodTrace.v(14444)
        val stringBuilder = "DeleteDevicesResponseBean(deleteResults=$deleteResults)"
        MethodTrace.y(14444)
        return stringBuilder
    }
}
