/*
 * Request that sends a UsrDefAudioAlarmBean under usr_def_audio_alarm and passes "do" to the
 * Method superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrDefAudioAlarmDo(
    @SerializedName(value = "usr_def_audio_alarm")
    val usrDefAudioAlarm: UsrDefAudioAlarmBean? = null
): Method("do")
