package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class FaceStrategyMsgPushInfo constructor(
    @JsonKeyName("face_strategy_msg_push_info") val enableBean: CommonEnableBean
){
    init {
        MethodTrace.enter(50430)
        MethodTrace.exit(50430)
    }
}
