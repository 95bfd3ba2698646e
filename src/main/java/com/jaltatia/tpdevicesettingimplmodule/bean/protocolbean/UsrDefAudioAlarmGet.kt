/*
 * Request with the same usr_def_audio_alarm body as UsrDefAudioAlarmDo, but it passes "get" to the
 * Method superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrDefAudioAlarmGet(
    @SerializedName(value = "usr_def_audio_alarm")
    val usrDefAudioAlarm: UsrDefAudioAlarmBean? = null
): Method("get")
