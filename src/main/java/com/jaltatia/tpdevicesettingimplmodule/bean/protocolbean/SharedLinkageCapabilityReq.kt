package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Serialized under "linkage_capability"; the inherited Method fixes the request verb to "get".
 */
data class SharedLinkageCapabilityReq(@SerializedName("linkage_capability")val linkageCapability: Map<String, String>) :
    Method("get") {
    init {
        MethodTrace.v(74521)
        MethodTrace.y(74521)
    }
}
