package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace as a_2

/**
 * Carries the method as a plain field defaulting to "do" rather than extending Method.
 */
data class DisplayDoMethod(
    val method: String = "do",
    val display: DisplayBody
) {
    init {
        a_2.v(48614)
        a_2.y(48614)
    }
}
