/*
 * Wraps a CommonGetBean under the JSON key "OSD" as a request body, and passes the literal "get"
 * to the Method supertype constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class OSDInfoGet(
    @SerializedName("OSD")
    val osd: CommonGetBean
) : Method("get") {
    /**
     * Equality and hashing use only osd, so two instances with equal CommonGetBean values are
     * equal whatever the Method supertype holds.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(62946)
        if (this === other) {
            MethodTrace.exit(62946)
            return true
        }
        if (other !is OSDInfoGet) {
            MethodTrace.exit(62946)
            return false
        }
        if (osd != other.osd) {
            MethodTrace.exit(62946)
            return false
        }
        MethodTrace.exit(62946)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(62937)
        // Matches equals: equal osd values give equal hashes because nothing else is mixed in.
        val result = osd.hashCode()
        MethodTrace.exit(62937)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(62935)
        val description =
            "OSDInfoGet(osd=$osd)"
        MethodTrace.exit(62935)
        return description
    }
}
