/*
 * Wraps an InfoDetailBean that Gson reads from the key info.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class InfoBean(val info: InfoDetailBean){
    /**
     * Only records trace entry and exit; it stores no state.
     */
    init {
        MethodTrace.enter(55816)
        MethodTrace.exit(55816)
    }
}
