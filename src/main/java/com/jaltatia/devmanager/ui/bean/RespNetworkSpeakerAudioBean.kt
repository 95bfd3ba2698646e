package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

/**
 * 试听返回音频通道信息
 */
data class RespNetworkSpeakerAudioBean(
    @field:SerializedName("spk_chn")
    val spkChn: String? = null,
    @field:SerializedName("error_code")
    val errorCode: Int? = null
)
