package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Method: msg_alarm_plan
 * Type: set
 */
data class DeviceAlarmPlanSet(
    @JsonKeyName("msg_alarm_plan")
    val msgAlarmPlan: Map<String, DeviceAlarmPlanBean>
): Method("set")
