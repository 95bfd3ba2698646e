package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * All fields are nullable, so a null leaves that track setting unspecified.
 */
data class SmartTargetTrackInfo (
    @JsonKeyName("track_scale")
    var trackScale: Float? = null,
    @JsonKeyName("track_time")
    var trackTime: Int? = null,
    @JsonKeyName("track_backtime")
    var trackBackTime: Int? = null
)
