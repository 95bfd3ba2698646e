/*
 * Wraps a RebootBean under the reboot field, with a paired trace call.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class RebootInfo(val reboot: RebootBean) {
    init {
        MethodTrace.enter(66827)
        MethodTrace.exit(66827)
    }
}
