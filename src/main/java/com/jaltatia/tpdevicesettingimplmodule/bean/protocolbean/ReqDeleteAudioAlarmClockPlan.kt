package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Unlike the "do" requests, this one uses method "delete".
 */
data class ReqDeleteAudioAlarmClockPlan(
    @JsonKeyName("audio_alarm_clock")
    val audioAlarmClock: AudioAlarmClockPlanName,
    val method: String = "delete"
)
