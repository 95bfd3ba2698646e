package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.ArrayList

/**
 * @ClassName VideoCapabilityInfoBean
 * @Description 视频流能力信息，用于获取能力返回
 *
 */
data class VideoCapabilityInfoBean(
    @JsonKeyName("encode_types")
    val encodeTypes: ArrayList<String>? = null,
    @JsonKeyName("frame_rates")
    val frameRates: ArrayList<Int>? = null,
    val bitrates: ArrayList<Long>? = null,
    @JsonKeyName("bitrate_types")
    val bitrateTypes: ArrayList<String>? = null,
    val resolutions: ArrayList<String>? = null,
    val qualitys: ArrayList<Int>? = null,
    @JsonKeyName("digital_quality_range")
    val digitalQualityRange: ArrayList<Int>? = null
)
