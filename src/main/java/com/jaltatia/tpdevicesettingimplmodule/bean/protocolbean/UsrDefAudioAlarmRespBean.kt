/*
 * Response in which usr_def_audio is a list of maps, each mapping string keys to
 * UsrDefAudioFileBean values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrDefAudioAlarmRespBean(
    @SerializedName(value = "usr_def_audio")
    val usrDefAudio: List<Map<String, UsrDefAudioFileBean>>? = null
)
