package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import jsonkey.JsonKeyName
import tracelog.MethodTrace

data class FaceStrategyMsgPushInfo constructor(
    @JsonKeyName("face_strategy_msg_push_info") val enableBean: CommonEnableBean
){
    init {
        MethodTrace.enter(50430)
        MethodTrace.exit(50430)
    }
}
