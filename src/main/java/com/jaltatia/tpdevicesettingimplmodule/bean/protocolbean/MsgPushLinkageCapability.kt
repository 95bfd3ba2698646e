/*
 * Holds one nullable "msg_push_capability" string; declared var, so it can be reassigned.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushLinkageCapability(
    @SerializedName("msg_push_capability")
    var msgPushCapability: String? = null
)
