/*
 * Video encoding settings mapped through Gson. Every field is nullable with a null default, so
 * values a partial reply or request leaves out stay null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * bitrate, resolution and quality need no SerializedName because their Kotlin names already match
 * the JSON keys.
 */
data class VideoInfo(
    @SerializedName("encode_type")
    val encodeType: String? = null,//编码类型
    @SerializedName("frame_rate")
    val frameRate: Int? = null,//帧率
    val bitrate: Long? = null,//比特率
    @SerializedName("bitrate_type")
    val bitrateType: String? = null,//比特率类型
    val resolution: String? = null,//分辨率
    val quality: Int? = null,//画质
    @SerializedName("smart_codec")
    val smartCodec: String? = null,//智能编码
    @SerializedName("digital_quality")
    val digitalQuality: Int? = null,//数字画质
    @SerializedName("storage_space")
    val storageSpace: Int? = null,
    @SerializedName("storage_space_min")
    val storageSpaceMin: Int? = null,
)
