package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each list entry maps a string key to one audio file bean.
 */
data class UsrDefAudioAlarmRespBean(
    @JsonKeyName(value = "usr_def_audio")
    val usrDefAudio: List<Map<String, UsrDefAudioFileBean>>? = null
)
