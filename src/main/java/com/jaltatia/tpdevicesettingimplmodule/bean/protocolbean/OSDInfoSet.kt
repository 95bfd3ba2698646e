/*
 * Carries the OSD settings to write as a String-to-Any map under the JSON key "OSD", and passes
 * the literal "set" to the Method supertype constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class OSDInfoSet(
    @SerializedName("OSD")
    val osd: Map<String, Any>,
) : Method("set") {
    /**
     * Only osd takes part in equality and hashing; map comparison ignores entry order.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(62996)
        if (this === other) {
            MethodTrace.exit(62996)
            return true
        }
        if (other !is OSDInfoSet) {
            MethodTrace.exit(62996)
            return false
        }
        if (osd != other.osd) {
            MethodTrace.exit(62996)
            return false
        }
        MethodTrace.exit(62996)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(62990)
        // Consistent with equals: equal maps give equal hashes, since a map's hash sums its entry
        // hashes.
        val result = osd.hashCode()
        MethodTrace.exit(62990)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(62988)
        val description =
            "OSDInfoSet(osd=$osd)"
        MethodTrace.exit(62988)
        return description
    }
}
