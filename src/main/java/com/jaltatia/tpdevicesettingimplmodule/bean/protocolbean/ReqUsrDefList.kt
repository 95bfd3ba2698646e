/*
 * Gson request body that asks for the audio_lib list named audio_lib_usr_def, with method "get" by
 * default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

internal data class ReqUsrDefList(
    @SerializedName("audio_lib")
    val audioLib : ReqAudioLib = ReqAudioLib(arrayListOf("audio_lib_usr_def")),
    val method : String = "get"
)
