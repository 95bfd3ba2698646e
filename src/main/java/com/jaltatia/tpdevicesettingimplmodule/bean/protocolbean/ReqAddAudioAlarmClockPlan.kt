/*
 * Wraps AddAudioAlarmClockInfo under the audio_alarm_clock key, with method defaulting to "add";
 * construction calls MethodTrace enter and exit back to back.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqAddAudioAlarmClockPlan(
    @SerializedName("audio_alarm_clock")
    val audioAlarmClock: AddAudioAlarmClockInfo,
    val method: String = "add"
) {
    init {
        MethodTrace.enter(67175)
        MethodTrace.exit(67175)
    }
}
