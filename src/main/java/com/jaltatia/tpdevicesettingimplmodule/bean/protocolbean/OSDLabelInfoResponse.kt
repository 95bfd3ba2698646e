/*
 * Receives a list of label entries under "label_info", where each entry is a map from a String key
 * to an OSDLabelInfo.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class OSDLabelInfoResponse(
    @SerializedName("label_info")
    val labelInfo: List<Map<String, OSDLabelInfo>>
) {
    /**
     * Lists compare in order and each map compares by its entries, so equality rests on
     * OSDLabelInfo.equals; the same labels in a different list order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(63139)
        if (this === other) {
            MethodTrace.exit(63139)
            return true
        }
        if (other !is OSDLabelInfoResponse) {
            MethodTrace.exit(63139)
            return false
        }
        if (labelInfo != other.labelInfo) {
            MethodTrace.exit(63139)
            return false
        }
        MethodTrace.exit(63139)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(63133)
        val result = labelInfo.hashCode()
        MethodTrace.exit(63133)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(63130)
        // Nested maps and labels print through their own toString methods.
        val description = "OSDLabelInfoResponse(labelInfo=$labelInfo)"
        MethodTrace.exit(63130)
        return description
    }
}
