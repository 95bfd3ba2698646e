package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

/**
 * Carries the method as a plain field defaulting to "do" rather than extending Method.
 */
data class DisplayDoMethod(
    val method: String = "do",
    val display: DisplayBody
) {
    init {
        MethodTrace.v(48614)
        MethodTrace.y(48614)
    }
}
