/*
 * Describes one PTZ tour of an NVR channel, read by Gson from snake_case keys; any property whose
 * key is missing stays null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Counts and list entries arrive as strings, so callers must parse any numbers themselves.
 */
data class RespNVRChannelTourDetailBean(
    @SerializedName("tour_id")
    val id: String? = null,

    @SerializedName("preset_count")
    val presetCount: String? = null,

    @SerializedName("preset_id")
    val presetId: List<String>? = null,

    @SerializedName("time")
    val time: List<String>? = null,

    @SerializedName("speed")
    val speed: List<String>? = null
)
