/*
 * Set request that maps string keys to CommonSchedule values under msg_alarm_plan.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

/**
 * The LinkedHashMap default keeps entries in insertion order.
 */
data class MsgAlarmPlanSet(
    @SerializedName("msg_alarm_plan")
    val msgAlarmPlan: Map<String, CommonSchedule> = LinkedHashMap()
) : Method("set")
