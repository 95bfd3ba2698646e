/*
 * Carries plan configs under set_plan_config, where each string key maps to a list of
 * string-to-PTZPlanBean maps.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetPlanWrapper(
    @SerializedName("set_plan_config")
    val setPlanConfig: Map<String, List<Map<String, PTZPlanBean>>>
) {
    init {
        MethodTrace.begin(46322)
        MethodTrace.end(46322)
    }
}
