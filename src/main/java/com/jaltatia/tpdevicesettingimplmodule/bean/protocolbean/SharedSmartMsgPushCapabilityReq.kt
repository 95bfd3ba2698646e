/*
 * Wraps a string map under the JSON key "smart_msg_push_capability" and passes "get" to the Method
 * base constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SharedSmartMsgPushCapabilityReq(@SerializedName("smart_msg_push_capability")val smartMsgPushCapability: Map<String, String>) :
    Method("get") {
    init {
        MethodTrace.enter(74727)
        MethodTrace.exit(74727)
    }
}
