package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * wan_status is optional here; an absent key leaves wanStatus null rather than failing.
 */
data class NetWork(
    @JsonKeyName("wan_status")
    val wanStatus: WanStatus? = null
)
