package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each key of osd_capability maps to its own capability set, parsed independently.
 */
data class OSDCapabilityResponse(
    @c_2("osd_capability")
    val osdCapability: Map<String, OSDCapabilityBean>
)
