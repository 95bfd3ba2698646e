package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

import tracelog.MethodTrace as a_2

/**
 * Sends a "get" request for "multi_ssid", using an empty SsidListTable by default.
 */
data class DevGetGalriNixListReq(@c_2("multi_ssid") val galriNixTable: SsidListTable = SsidListTable()) : Method("get") {
    init {
        a_2.v(46635)
        a_2.y(46635)
    }
}
