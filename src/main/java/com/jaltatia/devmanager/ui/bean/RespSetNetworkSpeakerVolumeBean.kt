package com.jaltatia.devmanager.ui.bean

import g6.c_2

/**
 * Each entry reports one channel's outcome; errorCode stays null if the field is missing.
 */
data class RespSetNetworkSpeakerVolumeBean(
    @field:c_2("chn_id")
    val chnId: String? = null,
    @field:c_2("error_code")
    val errorCode: Int? = null
)
