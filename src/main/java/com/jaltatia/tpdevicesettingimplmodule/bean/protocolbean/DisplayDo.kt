package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace as a_2

/**
 * A "do" request; display defaults to null when nothing is set.
 */
data class DisplayDo(
    val display: DisplayConfig? = null
): Method("do") {
    init {
        a_2.v(48572)
        a_2.y(48572)
    }
}
