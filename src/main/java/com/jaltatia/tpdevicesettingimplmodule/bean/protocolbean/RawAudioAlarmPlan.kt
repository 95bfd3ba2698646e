/*
 * One raw audio alarm plan entry. Every field is kept as a non-null string that defaults to empty,
 * and snake_case JSON keys are mapped for the audio library id and the audio name.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RawAudioAlarmPlan(
    val enabled: String = "",
    val time: String = "",
    @SerializedName("audio_lib_id")
    val audioLibID: String = "",
    val comment: String = "",
    @SerializedName("audio_name")
    val audioName : String = ""
){
    init {
        MethodTrace.enter(66565)
        MethodTrace.exit(66565)
    }
}
