/*
 * Receives the "OSD" object of a response as an untyped String-to-Any map, so keys and value types
 * are not checked until entries are read.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class OSDInfoResponse(
    @SerializedName("OSD")
    val osd: Map<String, Any>
) {
    /**
     * Map equality compares entries regardless of order, so two responses with the same keys and
     * equal values are equal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(62967)
        if (this === other) {
            MethodTrace.exit(62967)
            return true
        }
        if (other !is OSDInfoResponse) {
            MethodTrace.exit(62967)
            return false
        }
        if (osd != other.osd) {
            MethodTrace.exit(62967)
            return false
        }
        MethodTrace.exit(62967)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(62961)
        // A map's hash is the sum of its entry hashes, which matches the order-insensitive equals
        // above.
        val result = osd.hashCode()
        MethodTrace.exit(62961)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(62959)
        val description =
            "OSDInfoResponse(osd=$osd)"
        MethodTrace.exit(62959)
        return description
    }
}
