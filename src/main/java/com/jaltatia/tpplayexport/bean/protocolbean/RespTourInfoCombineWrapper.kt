package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The tour field has no SerializedName name, so it maps by its own property name.
 */
data class RespTourInfoCombineWrapper(
    val tour: RespTourInfoCombine?,
    @SerializedName("ptz_plan")
    val ptzPlan: Map<String, List<Map<String, PTZPlanBean>>>?
)
