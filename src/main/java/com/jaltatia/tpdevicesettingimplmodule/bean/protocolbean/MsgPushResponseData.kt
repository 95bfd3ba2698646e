/*
 * Holds a message-push reply: an "error_code" string and two keyed capability maps, smart push and
 * linkage, all nullable and defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushResponseData(
    @SerializedName("error_code")
    val errorCode: String? = null,
    @SerializedName("smart_msg_push_capability")
    val smartMsgPushCapability: Map<String, MsgPushCapability>? = null,
    @SerializedName("linkage_capability")
    val linkageCapability: Map<String, MsgPushLinkageCapability>? = null
)
