package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Response of get smart track info
 */
data class NVRSmartTrackInfoResBean (
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("track_scale")
    val trackScale: String? = null,
    @SerializedName("track_time")
    val trackTime: String? = null,
    @SerializedName("track_backtime")
    val trackBackTime: String? = null
)
