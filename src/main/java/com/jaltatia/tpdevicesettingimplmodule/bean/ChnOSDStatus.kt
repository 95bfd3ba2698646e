/*
 * Immutable value pairing a channel id, ip and name with a boolean OSD status flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChnOSDStatus(val chnID: Int, val ip: String, val name: String, val osdStatus: Boolean) {

    init {
        MethodTrace.enter(16084)
        MethodTrace.exit(16084)
    }

}
