/*
 * Request object that passes "get" to Method. Its private "msg_push_plan" payload defaults to a
 * nested object whose name is "ai_plan_capability". Neither field has a getter, so only
 * reflection-based serialization such as Gson reads them, and the nested field is written under
 * the key "name".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

class AIMsgPushPlanCapabilityGet(
    @SerializedName("msg_push_plan")
    private val msgPushPlanName: AIMsgPushPlanName = AIMsgPushPlanName("ai_plan_capability")
) : Method("get") {
    init {
        MethodTrace.enter(31709)
        MethodTrace.exit(31709)
    }

    class AIMsgPushPlanName(
        private val name: String
    ) {
        init {
            MethodTrace.enter(31693)
            MethodTrace.exit(31693)
        }
    }
}
