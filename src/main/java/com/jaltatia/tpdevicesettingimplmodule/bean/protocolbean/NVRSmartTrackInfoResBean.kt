package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Response of get smart track info
 */
data class NVRSmartTrackInfoResBean (
    @c_2("error_code")
    val errorCode: Int? = null,
    @c_2("track_scale")
    val trackScale: String? = null,
    @c_2("track_time")
    val trackTime: String? = null,
    @c_2("track_backtime")
    val trackBackTime: String? = null
)
