/*
 * Both fields have defaults, so ReqDevPreList() needs no arguments and asks for
 * "audio_lib_dev_pre" with method "get".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDevPreList(
    @SerializedName("audio_lib")
    val audioLib: ReqAudioLib = ReqAudioLib(arrayListOf("audio_lib_dev_pre")),
    val method: String = "get"
)
