package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Flags are strings, not Booleans; compare their text, never cast directly.
 */
data class DoorbellMsgNotifySwitch(
    val enabled: String? = null,
    @JsonKeyName(value = "notification_plan")
    val notificationPlan: String? = null,
    @JsonKeyName(value = "notify_plan_enabled")
    val notifyPlanEnabled: String? = null
)
