package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the osd_capability section in a request whose method is "get".
 */
data class OSDCapabilityGet(
    @c_2("osd_capability")
    val osdCapability: CommonGetBean
) : Method("get")
