/*
 * Wraps a ManualCaliBean as ptz, with method defaulting to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

data class ReqPtzManualCaliBean(val ptz: ManualCaliBean, val method: String = "do"){
    init {
        MethodTrace.enter(45799)
        MethodTrace.exit(45799)
    }
}
