/*
 * Holds a conflict flag and an NVR IP string, each with a Lan2 counterpart. Its init block only
 * records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class IpConflictStatus(
    val conflictStatus: Boolean,
    val conflictStatusLan2: Boolean,
    val nvrIp: String,
    val nvrIpLan2: String
) {
    init {
        MethodTrace.begin(19377)
        MethodTrace.end(19377)
    }
}
