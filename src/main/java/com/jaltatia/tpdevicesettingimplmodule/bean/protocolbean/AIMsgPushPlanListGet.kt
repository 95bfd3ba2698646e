/*
 * Request object that passes "get" to Method. Its private "msg_push_plan" payload defaults to an
 * AIMsgPushPlanAddBean with table "ai_plan", leaving name and para null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class AIMsgPushPlanListGet(
    @SerializedName("msg_push_plan")
    private val msgPushPlanName: AIMsgPushPlanAddBean = AIMsgPushPlanAddBean("ai_plan")
) : Method("get") {
    init {
        MethodTrace.enter(31832)
        MethodTrace.exit(31832)
    }
}
