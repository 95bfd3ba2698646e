/*
 * Holds one set of video stream encoding values in the form Gson reads and writes, with every
 * value, numbers included, kept as a nullable string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so a key missing from the JSON leaves it null. The dotted keys
 * ".name" and ".type" map to their own properties, apart from plain "name". Lower and upper limits
 * such as fr_llimit and fr_ulimit sit beside their current value.
 */
data class ChmMain(
    @SerializedName(".name")
    val namePoint: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName(".type")
    val type: String? = null,
    @SerializedName("stream_type")
    val streamType: String? = null,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("bitrate_type")
    val bitrateType: String? = null,
    @SerializedName("fr_llimit")
    val frLlimit: String? = null,
    @SerializedName("fr_ulimit")
    val frUlimit: String? = null,
    @SerializedName("frame_rate")
    val frameRate: String? = null,
    @SerializedName("quality_llimit")
    val qualityLlimit: String? = null,
    @SerializedName("quality_ulimit")
    val qualityUlimit: String? = null,
    @SerializedName("quality")
    val quality: String? = null,
    @SerializedName("bitrate_llimit")
    val bitrateLlimit: String? = null,
    @SerializedName("bitrate_ulimit")
    val bitrateUlimit: String? = null,
    @SerializedName("bitrate")
    val bitrate: String? = null,
    @SerializedName("smart_codec")
    val smartCodec: String? = null,
    @SerializedName("support_h265")
    val supportH265: String? = null,
    @SerializedName("encode_type")
    val encodeType: String? = null,
    @SerializedName("digital_quality")
    val digitalQuality: String? = null
)
