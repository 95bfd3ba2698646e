/*
 * A "set" Method carrying recording schedules keyed by name, serialized by Gson under
 * "record_plan".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RecordPlanSet(
    @SerializedName("record_plan")
    val recordPlan: Map<String, CommonSchedule> = LinkedHashMap()
) : Method("set") {
    init {
        MethodTrace.enter(66895)
        MethodTrace.exit(66895)
    }
}
