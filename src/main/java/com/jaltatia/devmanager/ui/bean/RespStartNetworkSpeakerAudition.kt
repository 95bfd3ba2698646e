package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Duration is kept as a String, not a number; both fields default to null.
 */
data class RespStartNetworkSpeakerAudition(
    @field:c_2("duration_time")
    val duration: String? = null,
    @field:c_2("result_array")
    val result: List<RespNetworkSpeakerAudioBean>? = null
)
