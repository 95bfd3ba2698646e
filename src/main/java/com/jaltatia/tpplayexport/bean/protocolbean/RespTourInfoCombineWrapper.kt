package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The tour field has no c_2 name, so it maps by its own property name.
 */
data class RespTourInfoCombineWrapper(
    val tour: RespTourInfoCombine?,
    @c_2("ptz_plan")
    val ptzPlan: Map<String, List<Map<String, PTZPlanBean>>>?
)
