/*
 * Maps duration_time, kept as a String, and result_array, a list of per-channel audio beans.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

data class RespStartNetworkSpeakerAudition(
    @field:SerializedName("duration_time")
    val duration: String? = null,
    @field:SerializedName("result_array")
    val result: List<RespNetworkSpeakerAudioBean>? = null
)
