/*
 * Carries doorbell message notification switch values as strings, with Gson mapping two snake_case
 * JSON keys onto them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DoorbellMsgNotifySwitch(
    val enabled: String? = null,
    @field:SerializedName("notification_plan")
    val notificationPlan: String? = null,
    @field:SerializedName("notify_plan_enabled")
    val notifyPlanEnabled: String? = null
) {
    /**
     * Only an exact, case-sensitive "on" gives true; null or any other text gives false.
     */
    fun getEnable(): Boolean {
        MethodTrace.begin(49663)
        val isOn = enabled == "on"
        MethodTrace.end(49663)
        return isOn
    }
}
