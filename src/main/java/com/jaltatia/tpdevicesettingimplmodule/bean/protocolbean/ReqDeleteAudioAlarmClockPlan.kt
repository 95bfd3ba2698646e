/*
 * Gson request body that sends an AudioAlarmClockPlanName under audio_alarm_clock with method
 * "delete".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDeleteAudioAlarmClockPlan(
    @SerializedName("audio_alarm_clock")
    val audioAlarmClock: AudioAlarmClockPlanName,
    val method: String = "delete"
)
