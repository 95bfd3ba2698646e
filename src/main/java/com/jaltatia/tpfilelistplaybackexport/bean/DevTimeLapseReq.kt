package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Wraps one time-lapse operation under the "timelapse" key, sent with method "do".
 */
data class DevTimeLapseReq(
    @JsonKeyName("timelapse")
    val timeLapseReqBean: DevTimeLapseReqBean
) : Method("do") {
    init {
        MethodTrace.enter(39169)
        MethodTrace.exit(39169)
    }
}
