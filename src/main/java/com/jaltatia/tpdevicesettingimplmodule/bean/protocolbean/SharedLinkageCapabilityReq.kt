package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Serialized under "linkage_capability"; the inherited Method fixes the request verb to "get".
 */
data class SharedLinkageCapabilityReq(@c_2("linkage_capability")val linkageCapability: Map<String, String>) :
    Method("get") {
    init {
        MethodTrace.v(74521)
        MethodTrace.y(74521)
    }
}
