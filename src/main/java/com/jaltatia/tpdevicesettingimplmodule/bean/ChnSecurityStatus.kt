/*
 * Channel id, ip and name with a boolean security status flag.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChnSecurityStatus(val chnID: Int, val ip: String, val name: String, val securityStatus: Boolean) {

    /**
     * Runs on each construction, copy() included, emitting a matching trace enter and exit.
     */
    init {
        MethodTrace.enter(16263)
        MethodTrace.exit(16263)
    }
}
