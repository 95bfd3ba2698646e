/*
 * Passes "get" to the Method base with a CommonGetBean under lowpower_cloud, the key
 * LowPowerCloudResponseBean reads.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LowPowerCloudGet(
    @SerializedName("lowpower_cloud")
    val lowPowerCloud: CommonGetBean
): Method("get"){
    init {
        MethodTrace.enter(57875)
        MethodTrace.exit(57875)
    }
}
