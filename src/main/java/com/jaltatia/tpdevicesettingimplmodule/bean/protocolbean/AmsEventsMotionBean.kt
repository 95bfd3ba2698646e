/*
 * The list defaults to null; both sound fields come from snake_case keys and need explicit Kotlin
 * arguments.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AmsEventsMotionBean(
    val list: List<String>? = null,
    @SerializedName("sound_alarm_type")
    val soundAlarmType: Int?,
    @SerializedName("sound_alarm_times")
    val soundAlarmTimes: Int?
)
