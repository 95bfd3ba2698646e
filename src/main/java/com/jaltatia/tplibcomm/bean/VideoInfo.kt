package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is nullable with a null default, so a missing key leaves it null; frameRate and
 * dataRate map to snake_case keys.
 */
data class VideoInfo(
    val uuid: String? = null,
    val encode: String? = null,
    val resolution: VideoResolution? = null,
    @JsonKeyName("frame_rate")
    val frameRate: Int? = null,
    @JsonKeyName("data_rate")
    val dataRate: Int? = null
)
