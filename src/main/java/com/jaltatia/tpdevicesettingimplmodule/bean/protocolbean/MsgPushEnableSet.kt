/*
 * Carries keyed CommonEnableBean entries under JSON "msg_push", passing "set" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgPushEnableSet(
    @SerializedName("msg_push")
    val msgPush: Map<String, CommonEnableBean>
) : Method("set")
