/*
 * Set request for alarm-clock plans, where the map's String keys become JSON object keys under
 * audio_alarm_clock, each holding a RawAudioAlarmPlan.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqSetAudioAlarmClockPlan(@SerializedName("audio_alarm_clock") val audioAlarmClock: Map<String, RawAudioAlarmPlan>,
                                     val method: String = "set") {
    init {
        MethodTrace.enter(70105)
        MethodTrace.exit(70105)
    }
}
