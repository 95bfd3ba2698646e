/*
 * Gson-mapped response that pairs error_code with optional user-defined audio alarm data, which
 * may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UsrDefListResp(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("usr_def_audio_alarm")
    val usrDefAudioAlarm: UsrDefAudioAlarmRespBean?
)
