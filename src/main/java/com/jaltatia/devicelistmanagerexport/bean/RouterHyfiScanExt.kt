package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Defaults of empty strings mean a missing field reads as "" rather than null.
 */
class RouterHyfiScanExt(
        @c_2("idx")
        val idx: String = "",
        @c_2("name")
        val name: String = "",
        @c_2("mac")
        var mac: String = "",
        @c_2("status")
        val status: String = "") {
    init {
        MethodTrace.enter(34891);
        MethodTrace.exit(34891);
    }

    /**
     * Lists mac before name, unlike the constructor order, so log output differs from declaration
     * order.
     */
    override fun toString(): String {
        MethodTrace.enter(34935);
        val sb = StringBuilder().apply {
            append("RouterHyfiScanExt: [")
            append("idx=").append(this@RouterHyfiScanExt.idx).append(", ")
            append("mac=").append(this@RouterHyfiScanExt.mac).append(", ")
            append("name=").append(this@RouterHyfiScanExt.name).append(", ")
            append("status=").append(this@RouterHyfiScanExt.status).append("]")
        }
        // The result is held so the exit trace runs before returning.
        var result = sb.toString();
        MethodTrace.exit(34935);
        return result;
    }
}
