package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * Each map key becomes a JSON key under audio_alarm_clock, so keys must be unique.
 */
data class ReqSetAudioAlarmClockPlan(@c_2("audio_alarm_clock") val audioAlarmClock: Map<String, RawAudioAlarmPlan>,
                                     val method: String = "set") {
    init {
        MethodTrace.v(70105)
        MethodTrace.y(70105)
    }
}
