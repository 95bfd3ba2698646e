/*
 * Holds a single reboot string value; construction runs a paired trace call.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class Reboot(val reboot: String) {
    init {
        MethodTrace.enter(66741)
        MethodTrace.exit(66741)
    }
}
