/*
 * Request built on Method("do") that carries an optional ManualBrushBean under the "wiper" key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ManualBrush(
    val wiper: ManualBrushBean? = null
) : Method("do") {
    init {
        MethodTrace.enter(40292)
        MethodTrace.exit(40292)
    }
}
