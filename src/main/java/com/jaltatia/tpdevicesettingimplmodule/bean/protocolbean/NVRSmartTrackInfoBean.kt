package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Smart track parameters of an NVR channel
 */
data class NVRSmartTrackInfoBean(
    @SerializedName("chn_id")
    val chnId: String? = null,
    @SerializedName("track_scale")
    val trackScale: String? = null,
    @SerializedName("track_time")
    val trackTime: String? = null,
    @SerializedName("track_backtime")
    val trackBackTime: String? = null,
    @SerializedName("event_type")
    var eventType: String? = null
)
