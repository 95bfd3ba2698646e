/*
 * Request body whose defaults, a new AudioAlarmClock under "audio_alarm_clock" and method "get",
 * let a no-argument construction form a complete request.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ReqAudioAlarmClockPlan(
    @SerializedName("audio_alarm_clock")
    val audioAlarmClock: AudioAlarmClock = AudioAlarmClock(),

    val method: String = "get") {
    init {
        MethodTrace.enter(67373)
        MethodTrace.exit(67373)
    }
}
