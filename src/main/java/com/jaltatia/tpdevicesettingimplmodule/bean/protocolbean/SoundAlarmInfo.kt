package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields are nullable with null defaults, so either key may be absent from the JSON.
 */
data class SoundAlarmInfo(
    @field:JsonKeyName("sound_alarm_type")
    val soundAlarmType: Int? = null,
    @field:JsonKeyName("sound_alarm_times")
    val soundAlarmTimes: Int? = null
)
