/*
 * Holds one VideoCodeModeInfo under one of four JSON keys for Gson mapping. Every field defaults
 * to null, so any key a payload leaves out stays null after parsing.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class VideoCodeModeInfoBody(
    @SerializedName("get_video_code_mode_params")
    val getVideoCodeModeParams: VideoCodeModeInfo? = null,
    @SerializedName("video_code_mode_config")
    val videoCodeModeConfig: VideoCodeModeInfo? = null,
    @SerializedName("get_video_code_mode_config")
    val getVideoCodeModeConfig: VideoCodeModeInfo? = null,
    @SerializedName("set_video_code_mode_config")
    val setVideoCodeModeConfig: VideoCodeModeInfo? = null,
    val name: String? = null
)
