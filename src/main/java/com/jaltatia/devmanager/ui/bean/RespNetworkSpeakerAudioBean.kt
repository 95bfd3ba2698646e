package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * 试听返回音频通道信息
 */
data class RespNetworkSpeakerAudioBean(
    @field:c_2("spk_chn")
    val spkChn: String? = null,
    @field:c_2("error_code")
    val errorCode: Int? = null
)
