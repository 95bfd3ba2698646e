/*
 * Serializes one CommonGetBean under JSON key "msg_push", passing "get" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushGet(
    @SerializedName("msg_push")
    val msgPush: CommonGetBean
) : Method("get")
