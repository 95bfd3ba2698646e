/*
 * Describes message alarm settings for Gson, which maps each annotated property to its snake_case
 * JSON key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every property is nullable with a null default, so an instance can carry only the settings that
 * are set.
 */
data class MsgAlarmInfo(
    val enabled: String? = null,
    @SerializedName("sound_alarm_enabled")
    val soundAlarmEnabled: String? = null,
    @SerializedName("light_alarm_enabled")
    val lightAlarmEnabled: String? = null,
    @SerializedName("alarm_type")
    val alarmType: Int? = null,
    @SerializedName("alarm_mode")
    val alarmMode: ArrayList<String>? = null,
    @SerializedName("light_type")
    val lightType: Int? = null,
    @SerializedName("rb_light_alarm_enabled")
    val rbLightAlarmEnabled: String? = null
)
