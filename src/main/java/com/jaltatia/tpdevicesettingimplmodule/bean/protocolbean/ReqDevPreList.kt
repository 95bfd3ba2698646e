package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * By default asks audio_lib for the audio_lib_dev_pre list.
 */
data class ReqDevPreList(
    @JsonKeyName("audio_lib")
    val audioLib: ReqAudioLib = ReqAudioLib(arrayListOf("audio_lib_dev_pre")),
    val method: String = "get"
)
