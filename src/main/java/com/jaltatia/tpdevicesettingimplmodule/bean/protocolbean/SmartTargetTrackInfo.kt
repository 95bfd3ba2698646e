/*
 * Holds three optional, mutable tracking values for Gson: a Float scale and two Int times.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartTargetTrackInfo (
    @SerializedName("track_scale")
    var trackScale: Float? = null,
    @SerializedName("track_time")
    var trackTime: Int? = null,
    @SerializedName("track_backtime")
    var trackBackTime: Int? = null
)
