/*
 * Sends a LowPowerBean under the JSON key low_power as a Method("set") request.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LowPowerSet(
    @SerializedName("low_power")
    val lowPower: LowPowerBean
): Method("set") {

    /**
     * Construction is only bracketed by enter and exit trace calls sharing id 58008.
     */
    init {
        MethodTrace.enter(58008)
        MethodTrace.exit(58008)
    }
}
