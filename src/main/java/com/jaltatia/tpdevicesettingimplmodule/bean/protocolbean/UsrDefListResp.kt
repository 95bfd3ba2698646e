package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The audio alarm block is nullable, so read errorCode before trusting it.
 */
data class UsrDefListResp(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("usr_def_audio_alarm")
    val usrDefAudioAlarm: UsrDefAudioAlarmRespBean?
)
