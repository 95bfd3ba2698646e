/*
 * Request body that Gson writes with the stop-filming payload under the "timelapse" key, passing
 * "do" to the Method constructor.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevStopFilmingMissionReq(
    @SerializedName("timelapse")
    val stopFilmingMissionReq: StopFilmingMissionReqBean = StopFilmingMissionReqBean()
) : Method("do") {
    /**
     * Only calls MethodTrace.enter and exit with the same id; sets no state.
     */
    init {
        MethodTrace.enter(39031)
        MethodTrace.exit(39031)
    }
}
