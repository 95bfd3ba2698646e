package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * 报警计划对象结构体
 */
data class DeviceAlarmPlanBean(
    val enabled: String? = null,
    @JsonKeyName("alarm_plan_1")
    val alarmPlan: String? = null
)
