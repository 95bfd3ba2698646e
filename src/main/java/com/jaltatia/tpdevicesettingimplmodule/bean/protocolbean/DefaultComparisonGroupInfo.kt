/*
 * Carries three alarm flags for a comparison group as strings; Gson maps the snake_case JSON keys
 * onto the camelCase properties.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DefaultComparisonGroupInfo(
    @SerializedName("msg_push_enabled") val msgPushEnabled: String? = null,
    @SerializedName("sound_alarm_enabled") val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled") val lightAlarmEnabled: String? = null
)
