package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace as a_2

/**
 * A "get" request; display defaults to null when no selector is given.
 */
data class DisplayGet(val display: DisplayGetBean? = null) : Method("get") {
    init {
        a_2.v(48663)
        a_2.y(48663)
    }
}
