/*
 * Gson maps the JSON key start_time onto the nullable string startTime.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespPlaybackEarlyTimeStampBean(
    @SerializedName("start_time")
    val startTime: String? = null
)
