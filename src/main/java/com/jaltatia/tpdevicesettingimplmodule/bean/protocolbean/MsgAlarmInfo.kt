package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.ArrayList

/**
 * Every field defaults to null, so one instance can carry only the settings being changed; the
 * enable flags are strings, not booleans.
 */
data class MsgAlarmInfo(
    val enabled: String? = null,
    @JsonKeyName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @JsonKeyName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @JsonKeyName("alarm_type")
    val alarmType: Int? = null,
    @JsonKeyName("alarm_mode")
    val alarmMode: ArrayList<String>? = null,
    @JsonKeyName("light_type")
    val lightType: Int? = null,
    @JsonKeyName("rb_light_alarm_enabled")
    val rbLightAlarmEnabled: String? = null
)
