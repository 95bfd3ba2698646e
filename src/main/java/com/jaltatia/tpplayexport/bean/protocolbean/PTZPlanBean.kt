/*
 * One PTZ plan entry pairing a start and end time with an action type and action id.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PTZPlanBean(
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime : String?,
    @SerializedName("action_type")
    val actionType: String?,
    @SerializedName("action_id")
    val actionId: String?
)
