/*
 * A "get" Method request whose multi_ssid field defaults to an empty SsidListTable. Its init block
 * only records trace entry and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class DevGetGalriNixListReq(@SerializedName("multi_ssid") val galriNixTable: SsidListTable = SsidListTable()) : Method("get") {
    init {
        MethodTrace.enter(46635)
        MethodTrace.exit(46635)
    }
}
