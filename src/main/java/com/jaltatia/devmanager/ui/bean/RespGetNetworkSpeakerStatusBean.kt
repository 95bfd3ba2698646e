package com.jaltatia.devmanager.ui.bean

/**
 * 网络音箱状态列表的情况
 */
data class RespGetNetworkSpeakerStatusBean (
    val result: List<RespNetworkSpeakerAudioBean>? = null,
)
