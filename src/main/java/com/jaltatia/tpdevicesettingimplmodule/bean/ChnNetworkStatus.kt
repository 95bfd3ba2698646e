/*
 * Immutable value pairing a channel id, ip and name with delay, lost and level numbers.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ChnNetworkStatus(val chnID: Int, val ip: String, val name: String, val delay: Int, val lost: Int, val level: Int) {

    init {
        MethodTrace.enter(16015)
        MethodTrace.exit(16015)
    }

}
