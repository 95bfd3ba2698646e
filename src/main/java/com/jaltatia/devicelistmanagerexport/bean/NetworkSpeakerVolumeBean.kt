/*
 * Pairs a channel id, read from JSON key chn_id, with a mutable volume string.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

data class NetworkSpeakerVolumeBean(
    @SerializedName("chn_id")
    val chn: String = "",
    var volume: String = ""
)
