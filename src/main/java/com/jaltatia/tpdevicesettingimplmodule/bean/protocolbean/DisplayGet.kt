/*
 * Passes "get" to Method's constructor; display defaults to null, so DisplayGet() is valid without
 * a DisplayGetBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DisplayGet(val display: DisplayGetBean? = null) : Method("get") {
    init {
        MethodTrace.enter(48663)
        MethodTrace.exit(48663)
    }
}
