/*
 * Get request that wraps a CommonGetBean under the msg_alarm_plan JSON key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MsgAlarmPlanGet(
    @SerializedName("msg_alarm_plan")
    val msgAlarmPlan: CommonGetBean
) : Method("get")
