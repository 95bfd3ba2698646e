/*
 * Unlike DisplayDo, keeps method as its own property, defaulting to "do", beside a required
 * DisplayBody.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DisplayDoMethod(
    val method: String = "do",
    val display: DisplayBody
) {
    init {
        MethodTrace.enter(48614)
        MethodTrace.exit(48614)
    }
}
