/*
 * Gathers a PoE reply: a link status plus three lists of maps for status, port and port
 * management. All four are nullable, so absent keys stay null, and equals, hashCode and toString
 * cover all four fields, each bracketed by a MethodTrace begin/end pair with a shared id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * PoE details. Each list entry maps a String key to a per-entry bean. port has no SerializedName,
 * unlike the other fields.
 */
data class POEInfo(
    @SerializedName("poe_link_status")
    val poeLinkStatus: POELinkStatus? = null,
    @SerializedName("poe_status")
    val poeStatus: List<Map<String, POEStatus>>? = null,
    val port: List<Map<String, POEPort>>? = null,
    @SerializedName("port_manage")
    val portManage: List<Map<String, PortManage>>? = null
){
    /**
     * Two lists of maps are equal only with the same length, order, keys and values, and a null
     * list equals only null.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(63367)
        if (this === other) {
            MethodTrace.end(63367)
            return true
        }
        if (other !is POEInfo) {
            MethodTrace.end(63367)
            return false
        }

        if (poeLinkStatus != other.poeLinkStatus)
            {
                MethodTrace.end(63367);return false}
        if (poeStatus != other.poeStatus)
            {
                MethodTrace.end(63367);return false}
        // port is read under the key "port", Gson's default for a field without a SerializedName,
        // and it compares like the other lists.
        if (port != other.port)
            {
                MethodTrace.end(63367);return false}
        if (portManage != other.portManage)
            {
                MethodTrace.end(63367);return false}

        MethodTrace.end(63367)
        return true
    }

    /**
     * Each null field adds 0, so all-null fields give 0, and a lone non-null port list with hash h
     * gives 31*h.
     */
    override fun hashCode(): Int {
        MethodTrace.begin(63361)
        var result = poeLinkStatus?.hashCode() ?: 0
        result = 31 * result + (poeStatus?.hashCode() ?: 0)
        result = 31 * result + (port?.hashCode() ?: 0)
        result = 31 * result + (portManage?.hashCode() ?: 0)
        MethodTrace.end(63361)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(63351)
        val sb = "POEInfo(poeLinkStatus=$poeLinkStatus" +
                ", poeStatus=$poeStatus" +
                ", port=$port" +
                ", portManage=$portManage)"
        MethodTrace.end(63351)
        return sb
    }
}
