/*
 * Request body that wraps a ReqSetPlanWrapper under the JSON key ptz_plan, with method defaulting
 * to do.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetPlanConfig(
    @SerializedName("ptz_plan")
    val ptzPlan: ReqSetPlanWrapper,
    val method: String = "do"
) {
    init {
        MethodTrace.begin(46251)
        MethodTrace.end(46251)
    }
}
