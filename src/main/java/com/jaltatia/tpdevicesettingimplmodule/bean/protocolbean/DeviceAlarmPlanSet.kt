package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Method: msg_alarm_plan
 * Type: set
 */
data class DeviceAlarmPlanSet(
    @SerializedName("msg_alarm_plan")
    val msgAlarmPlan: Map<String, DeviceAlarmPlanBean>
): Method("set")
