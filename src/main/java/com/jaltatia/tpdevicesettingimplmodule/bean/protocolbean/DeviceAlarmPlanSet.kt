package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Method: msg_alarm_plan
 * Type: set
 */
data class DeviceAlarmPlanSet(
    @JsonKeyName("msg_alarm_plan")
    val msgAlarmPlan: Map<String, DeviceAlarmPlanBean>
): Method("set")
