/*
 * Models a single OSD label from JSON: its position, enabled flag, display text and
 * link_chn_to_dev value, all nullable. Equality, hashing and toString are written out by hand over
 * the five constructor properties, and each return path closes its MethodTrace id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

/**
 * Only the coordinates have defaults; enabled, text and linkChnToDev must be passed when
 * constructing from Kotlin.
 */
data class OSDLabelInfo(
    @SerializedName("x_coor")
    val xCoor: Int? = null,

    @SerializedName("y_coor")
    val yCoor: Int? = null,

    val enabled: String?,

    val text: String?,

    @SerializedName("link_chn_to_dev")
    val linkChnToDev: String?
) {
    /**
     * Fields are compared in declaration order, stopping at the first difference; String
     * comparison is case-sensitive.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(63113)
        if (this === other) {
            MethodTrace.exit(63113)
            return true
        }
        if (other !is OSDLabelInfo) {
            MethodTrace.exit(63113)
            return false
        }
        if (xCoor != other.xCoor) {
            MethodTrace.exit(63113)
            return false
        }
        if (yCoor != other.yCoor) {
            MethodTrace.exit(63113)
            return false
        }
        if (enabled != other.enabled) {
            MethodTrace.exit(63113)
            return false
        }
        if (text != other.text) {
            MethodTrace.exit(63113)
            return false
        }
        if (linkChnToDev != other.linkChnToDev) {
            MethodTrace.exit(63113)
            return false
        }
        MethodTrace.exit(63113)
        return true

    }

    override fun hashCode(): Int {
        MethodTrace.enter(63100)
        // Uses the same scheme as the other beans: nulls add 0, each step multiplies by 31, and
        // Int overflow wraps without error.
        var result = xCoor ?: 0
        result = 31 * result + (yCoor ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (linkChnToDev?.hashCode() ?: 0)
        MethodTrace.exit(63100)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(63090)
        val description =
            "OSDLabelInfo(xCoor=$xCoor, yCoor=$yCoor, enabled=$enabled, text=$text, linkChnToDev=$linkChnToDev)"
        MethodTrace.exit(63090)
        return description
    }
}
