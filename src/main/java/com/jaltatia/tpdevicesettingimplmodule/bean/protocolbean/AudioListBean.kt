/*
 * Gson model whose audioAlarmClock stays null when the audio_alarm_clock key is missing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AudioListBean(
    @SerializedName("audio_alarm_clock")
    val audioAlarmClock: RawAudioAlarmPlanListBean?
)
