/*
 * Passes "do" to Method's constructor; display defaults to null, so DisplayDo() carries no display
 * section.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DisplayDo(
    val display: DisplayConfig? = null
): Method("do") {
    init {
        MethodTrace.enter(48572)
        MethodTrace.exit(48572)
    }
}
