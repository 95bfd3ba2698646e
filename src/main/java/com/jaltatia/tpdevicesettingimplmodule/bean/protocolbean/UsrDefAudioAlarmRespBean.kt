package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import serialization.JsonKeyName

/**
 * Each list entry maps a string key to one audio file bean.
 */
data class UsrDefAudioAlarmRespBean(
    @JsonKeyName(value = "usr_def_audio")
    val usrDefAudio: List<Map<String, UsrDefAudioFileBean>>? = null
)
