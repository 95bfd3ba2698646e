/*
 * Message notification switch state; SerializedName maps the two snake_case wire keys, while
 * enabled keeps its own name.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class DoorbellMsgNotifySwitch(
    val enabled: String? = null,
    @SerializedName(value = "notification_plan")
    val notificationPlan: String? = null,
    @SerializedName(value = "notify_plan_enabled")
    val notifyPlanEnabled: String? = null
)
