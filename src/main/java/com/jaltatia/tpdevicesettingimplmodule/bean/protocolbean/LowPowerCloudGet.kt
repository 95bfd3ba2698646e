package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Request for the "get" method. CommonGetBean goes under "lowpower_cloud" to select what to read.
 */
data class LowPowerCloudGet(
    @c_2("lowpower_cloud")
    val lowPowerCloud: CommonGetBean
): Method("get"){
    init {
        MethodTrace.enter(57875)
        MethodTrace.exit(57875)
    }
}
