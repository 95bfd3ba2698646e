/*
 * Wraps a required DevTimeLapseReqBean under the "timelapse" key and passes "do" to the Method
 * constructor.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevTimeLapseReq(
    @SerializedName("timelapse")
    val timeLapseReqBean: DevTimeLapseReqBean
) : Method("do") {
    init {
        MethodTrace.enter(39169)
        MethodTrace.exit(39169)
    }
}
