package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable without default, so all four must be passed explicitly.
 */
data class PTZPlanBean(
    @c_2("start_time")
    val startTime: String?,
    @c_2("end_time")
    val endTime : String?,
    @c_2("action_type")
    val actionType: String?,
    @c_2("action_id")
    val actionId: String?
)
