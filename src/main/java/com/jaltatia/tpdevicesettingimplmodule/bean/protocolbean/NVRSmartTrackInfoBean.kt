package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Smart track parameters of an NVR channel
 */
data class NVRSmartTrackInfoBean(
    @c_2("chn_id")
    val chnId: String? = null,
    @c_2("track_scale")
    val trackScale: String? = null,
    @c_2("track_time")
    val trackTime: String? = null,
    @c_2("track_backtime")
    val trackBackTime: String? = null,
    @c_2("event_type")
    var eventType: String? = null
)
