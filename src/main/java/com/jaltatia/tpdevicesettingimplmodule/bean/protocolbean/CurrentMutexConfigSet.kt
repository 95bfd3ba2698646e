package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName
import lc.MethodTrace

/**
 * Method "set" needs a full MutexConfigBean; no default exists.
 */
data class CurrentMutexConfigSet(
    @JsonKeyName("detection") val curMutexConfig : MutexConfigBean
) : Method("set") {
    init {
        MethodTrace.v(43251)
        MethodTrace.y(43251)
    }
}
