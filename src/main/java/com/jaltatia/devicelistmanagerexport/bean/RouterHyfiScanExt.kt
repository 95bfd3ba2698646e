/*
 * Record for one scanned entry, holding its index, name, MAC and status as strings, with a
 * bracketed toString.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class RouterHyfiScanExt(
        @SerializedName("idx")
        val idx: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("mac")
        var mac: String = "",
        @SerializedName("status")
        val status: String = "") {
    init {
        MethodTrace.enter(34891);
        MethodTrace.exit(34891);
    }

    /**
     * Fields come out as idx, mac, name, status, not in constructor order; idx "1", name "n", mac
     * "aa", status "0" gives RouterHyfiScanExt: [idx=1, mac=aa, name=n, status=0].
     */
    override fun toString(): String {
        MethodTrace.enter(34935);
        // Inside apply the receiver is the builder, so the fields are qualified with
        // this@RouterHyfiScanExt.
        val sb = StringBuilder().apply {
            append("RouterHyfiScanExt: [")
            append("idx=").append(this@RouterHyfiScanExt.idx).append(", ")
            append("mac=").append(this@RouterHyfiScanExt.mac).append(", ")
            append("name=").append(this@RouterHyfiScanExt.name).append(", ")
            append("status=").append(this@RouterHyfiScanExt.status).append("]")
        }
        var result = sb.toString();
        MethodTrace.exit(34935);
        return result;
    }
}
