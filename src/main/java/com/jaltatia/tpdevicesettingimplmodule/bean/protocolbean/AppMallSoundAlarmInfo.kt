/*
 * Pairs a string list with a sound alarm type and count, read from snake_case keys, and every
 * field defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AppMallSoundAlarmInfo(
    val list: List<String>? = null,
    @SerializedName("sound_alarm_type")
    val soundAlarmType: Int? = null,
    @SerializedName("sound_alarm_times")
    val soundAlarmTimes: Int? = null
)
