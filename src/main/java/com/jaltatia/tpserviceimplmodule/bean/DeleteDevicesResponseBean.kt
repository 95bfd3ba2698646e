/*
 * Wraps a list of SimpleDeviceResponseBean results in one value whose equality, hash and text form
 * all come from that list. Each method is bracketed by MethodTrace enter and exit calls.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class DeleteDevicesResponseBean(
    val deleteResults: ArrayList<SimpleDeviceResponseBean>
){
    init {
        MethodTrace.enter(14431)
        MethodTrace.exit(14431)
    }

    /**
     * Two responses are equal when their lists hold equal results in the same order; each return
     * calls MethodTrace.exit first.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(14452)
        if (this === other) {
            MethodTrace.exit(14452)
            return true
        }
        if (other !is DeleteDevicesResponseBean) {
            MethodTrace.exit(14452)
            return false
        }

        if (deleteResults != other.deleteResults) {
            MethodTrace.exit(14452)
            return false
        }

        MethodTrace.exit(14452)
        return true
    }

    /**
     * Delegates to the list's own hash, which stays consistent with the list-based equals.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(14447)
        val hashCode = deleteResults.hashCode()
        MethodTrace.exit(14447)
        return hashCode
    }

    override fun toString(): String {
        MethodTrace.enter(14444)
        val stringBuilder = "DeleteDevicesResponseBean(deleteResults=$deleteResults)"
        MethodTrace.exit(14444)
        return stringBuilder
    }
}
