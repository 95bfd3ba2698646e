package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Sends usr_def_audio_alarm under the "do" method.
 */
data class UsrDefAudioAlarmDo(
    @JsonKeyName(value = "usr_def_audio_alarm")
    val usrDefAudioAlarm: UsrDefAudioAlarmBean? = null
): Method("do")
