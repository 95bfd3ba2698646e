package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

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
