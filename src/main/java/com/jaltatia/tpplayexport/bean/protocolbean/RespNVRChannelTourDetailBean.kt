package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Tour detail with parallel lists; entry i of presetId, time and speed describes one stop, all
 * kept as strings.
 */
data class RespNVRChannelTourDetailBean(
    @JsonKeyName("tour_id")
    val id: String? = null,

    @JsonKeyName("preset_count")
    val presetCount: String? = null,

    @JsonKeyName("preset_id")
    val presetId: List<String>? = null,

    @JsonKeyName("time")
    val time: List<String>? = null,

    @JsonKeyName("speed")
    val speed: List<String>? = null
)
