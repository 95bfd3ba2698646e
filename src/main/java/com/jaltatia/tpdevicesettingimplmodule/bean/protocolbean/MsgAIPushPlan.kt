/*
 * Wraps a MsgAIPushPlanBean under the msg_push_plan key; construction only emits a trace enter and
 * exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MsgAIPushPlan(
        @SerializedName("msg_push_plan")
        val msgAIPushPlan: MsgAIPushPlanBean) {
    init {
        MethodTrace.enter(58937)
        MethodTrace.exit(58937)
    }
}
