/*
 * Gson target for the reply msg_push_plan.ai_plan_capability.plan_num. Every level is nullable,
 * because a missing key leaves null, so callers must check each step before reading num.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

class AIMsgPushPlanCapabilityResponse(
    @SerializedName("msg_push_plan")
    val msgPlan: AIPlanCapability?
) {

    class AIPlanCapability(
        @SerializedName("ai_plan_capability")
        val planNumBean: PlanNumBean?
    )

    class PlanNumBean(
        @SerializedName("plan_num")
        val num: Int?
    )
}
