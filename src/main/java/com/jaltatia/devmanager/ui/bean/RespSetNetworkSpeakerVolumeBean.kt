/*
 * Maps the JSON keys chn_id and error_code for one channel; any key that is missing stays null.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class RespSetNetworkSpeakerVolumeBean(
    @field:SerializedName("chn_id")
    val chnId: String? = null,
    @field:SerializedName("error_code")
    val errorCode: Int? = null
)
