/*
 * Passes "set" to the Method base and carries a LowPowerCloudBean under the key lowpower_cloud.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LowPowerCloudConnectionSet(
    @SerializedName("lowpower_cloud")
    val lowPowerCloud: LowPowerCloudBean
): Method("set"){
    /**
     * Tracing only: enter and exit share one id.
     */
    init {
        MethodTrace.enter(57847)
        MethodTrace.exit(57847)
    }
}
