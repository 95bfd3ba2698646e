/*
 * Maps keys to CommonEnableBean under "msg_push"; the map defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushInfo(
    @SerializedName("msg_push")
    val msgPush: Map<String, CommonEnableBean>? = null
)
