/*
 * Holds ospf, a version code and config names; the generated equals and hashCode use the names
 * array's identity, not its contents.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class ThresholdConfigReq(
    val ospf: String,
    val versionCode: Int,
    val configNames: Array<String>
) {
    init {
        MethodTrace.enter(50563)
        MethodTrace.exit(50563)
    }
}
