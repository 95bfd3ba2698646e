package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The reset is sent with method "do"; the system field may be null.
 */
data class ReqReset(@SerializedName("system") val system: SystemSet? = null): Method("do") {
    init {
        MethodTrace.v(70076)
        MethodTrace.y(70076)
    }
}
