/*
 * Holds AI push plan data and converts the plan maps into PlanBean entries tagged with each plan's
 * numeric index.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.text.string.decodeToUTF8
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MsgAIPushPlanBean(@SerializedName("ai_plan") val aiPlan: List<Map<String, AIPlanBean>>?,
                             @SerializedName("ai_plan_capability") val aiPlanCapability: AIPlanCapability?) {
    /**
     * An aiPlan of null yields an empty list; otherwise at most one entry per map, in list order.
     */
    fun transToAIPlanBean(): ArrayList<PlanBean> {
        MethodTrace.enter(58987)
        val result = if (aiPlan != null) {
            ArrayList<PlanBean>().apply {
                aiPlan.forEach { aiPlan ->
                    // Only the first "ai_plan_" entry of each map is taken
                    run loop@{
                        aiPlan.entries.forEach { entry ->
                            if (entry.key.startsWith("ai_plan_")) {
                                try {
                                    // Key ai_plan_3 gives index 3; a non-numeric suffix throws, is
                                    // printed, and that map adds nothing.
                                    val index = entry.key.substring("ai_plan_".length).toInt()
                                    val time = entry.value.time?.decodeToUTF8() ?: ""
                                    this.add(PlanBean(time, 1).apply { this.planIndex = index })
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }
                                // Exits after the first prefixed key, even a failed one, so later
                                // prefixed keys in that map are skipped.
                                return@loop
                            }
                        }
                    }
                }
            }
        } else arrayListOf()
        MethodTrace.exit(58987)
        return result
    }
}
