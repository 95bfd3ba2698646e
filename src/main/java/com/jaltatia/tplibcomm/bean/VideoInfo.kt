/*
 * Describes one video stream. Every field is nullable, and Gson maps the snake-case JSON keys onto
 * the camel-case properties.
 */
package com.jaltatia.tplibcomm.bean

import com.google.gson.annotations.SerializedName

data class VideoInfo(
    val uuid: String? = null,
    val encode: String? = null,
    val resolution: VideoResolution? = null,
    @SerializedName("frame_rate")
    val frameRate: Int? = null,
    @SerializedName("data_rate")
    val dataRate: Int? = null
)
