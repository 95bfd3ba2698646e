/*
 * Request of two ints, limit and start, and two strings, type and usage, with no defaults and no
 * key remapping.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqCloudVoiceList(
    val limit: Int,
    val start: Int,
    val type: String,
    val usage: String) {
    init {
        MethodTrace.enter(67582)
        MethodTrace.exit(67582)
    }
}
