package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The annotations bind each property to a snake_case key; renaming a property leaves its key
 * unchanged.
 */
data class DefaultComparisonGroupInfo(
    @c_2("msg_push_enabled") val msgPushEnabled: String? = null,
    @c_2("sound_alarm_enabled") val soundAlarmEnabled: String? = null,
    @c_2("light_alarm_enabled") val lightAlarmEnabled: String? = null
)
