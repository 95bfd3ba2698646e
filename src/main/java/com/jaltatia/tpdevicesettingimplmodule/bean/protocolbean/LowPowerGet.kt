/*
 * Passes "get" to the Method base with a CommonGetBean under low_power, the key
 * LowPowerResponseBean reads.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LowPowerGet(
    @SerializedName("low_power")
    val lowPower: CommonGetBean
): Method("get"){
    init {
        MethodTrace.enter(57935)
        MethodTrace.exit(57935)
    }
}
