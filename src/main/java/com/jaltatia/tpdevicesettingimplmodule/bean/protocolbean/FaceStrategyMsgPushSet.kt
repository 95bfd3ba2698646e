/*
 * Forms a set message: it extends Method with "set" and places a required FaceStrategyMsgPushInfo
 * under the msg_push key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceStrategyMsgPushSet constructor(
    @SerializedName("msg_push") val faceStrategyMsgPushInfo: FaceStrategyMsgPushInfo
) : Method("set"){
    init {
        MethodTrace.enter(50470)
        MethodTrace.exit(50470)
    }
}
