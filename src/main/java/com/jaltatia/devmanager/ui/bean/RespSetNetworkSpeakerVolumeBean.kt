package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each entry reports one channel's outcome; errorCode stays null if the field is missing.
 */
data class RespSetNetworkSpeakerVolumeBean(
    @field:c_2("chn_id")
    val chnId: String? = null,
    @field:c_2("error_code")
    val errorCode: Int? = null
)
