/*
 * Request holding one string list, table, with no SerializedName remapping its key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ReqAudioLib(
    val table: List<String>) {
    init {
        MethodTrace.enter(67420)
        MethodTrace.exit(67420)
    }
}
