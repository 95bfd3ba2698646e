/*
 * Reset request that passes "do" to Method and nests an optional SystemSet under the system key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqReset(@SerializedName("system") val system: SystemSet? = null): Method("do") {
    init {
        MethodTrace.enter(70076)
        MethodTrace.exit(70076)
    }
}
