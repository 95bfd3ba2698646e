/*
 * Puts a required CommonEnableBean under face_strategy_msg_push_info; the init block calls
 * MethodTrace enter and exit with 50430.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class FaceStrategyMsgPushInfo constructor(
    @SerializedName("face_strategy_msg_push_info") val enableBean: CommonEnableBean
){
    init {
        MethodTrace.enter(50430)
        MethodTrace.exit(50430)
    }
}
