package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a nullable String defaulting to null, so numeric values such as bitrate or frame
 * rate arrive unparsed and any may be absent. The "_llimit"/"_ulimit" pairs carry lower and upper
 * bounds beside the current value; ".name" and "name" are distinct keys mapped to separate
 * properties.
 */
data class ChmMain(
    @c_2(".name")
    val namePoint: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2(".type")
    val type: String? = null,
    @c_2("stream_type")
    val streamType: String? = null,
    @c_2("resolution")
    val resolution: String? = null,
    @c_2("bitrate_type")
    val bitrateType: String? = null,
    @c_2("fr_llimit")
    val frLlimit: String? = null,
    @c_2("fr_ulimit")
    val frUlimit: String? = null,
    @c_2("frame_rate")
    val frameRate: String? = null,
    @c_2("quality_llimit")
    val qualityLlimit: String? = null,
    @c_2("quality_ulimit")
    val qualityUlimit: String? = null,
    @c_2("quality")
    val quality: String? = null,
    @c_2("bitrate_llimit")
    val bitrateLlimit: String? = null,
    @c_2("bitrate_ulimit")
    val bitrateUlimit: String? = null,
    @c_2("bitrate")
    val bitrate: String? = null,
    @c_2("smart_codec")
    val smartCodec: String? = null,
    @c_2("support_h265")
    val supportH265: String? = null,
    @c_2("encode_type")
    val encodeType: String? = null,
    @c_2("digital_quality")
    val digitalQuality: String? = null
)
