/*
 * Wraps a string map under the JSON key "linkage_capability" and passes "get" to the Method base
 * constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SharedLinkageCapabilityReq(@SerializedName("linkage_capability")val linkageCapability: Map<String, String>) :
    Method("get") {
    init {
        MethodTrace.enter(74521)
        MethodTrace.exit(74521)
    }
}
