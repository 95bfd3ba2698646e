package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * 报警计划对象结构体
 */
data class DeviceAlarmPlanBean(
    val enabled: String? = null,
    @SerializedName("alarm_plan_1")
    val alarmPlan: String? = null
)
