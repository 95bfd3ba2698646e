package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * @ClassName VideoCapabilityInfoBean
 * @Description 视频流能力信息，用于获取能力返回
 *
 */
data class VideoCapabilityInfoBean(
    @SerializedName("encode_types")
    val encodeTypes: ArrayList<String>? = null,
    @SerializedName("frame_rates")
    val frameRates: ArrayList<Int>? = null,
    val bitrates: ArrayList<Long>? = null,
    @SerializedName("bitrate_types")
    val bitrateTypes: ArrayList<String>? = null,
    val resolutions: ArrayList<String>? = null,
    val qualitys: ArrayList<Int>? = null,
    @SerializedName("digital_quality_range")
    val digitalQualityRange: ArrayList<Int>? = null
)
