/*
 * Mutable record of one configuration's type, name, version and optional app version.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class MultiVersionCurrentConfig(
    var type: String = "",
    var name: String = "",
    var version: Int = 0,
    var appVersion: Int? = null
){
    /**
     * Records only MethodTrace entry and exit on construction.
     */
    init {
        MethodTrace.enter(60492)
        MethodTrace.exit(60492)
    }
}
