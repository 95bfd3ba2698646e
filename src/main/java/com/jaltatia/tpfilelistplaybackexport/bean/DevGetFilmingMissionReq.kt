/*
 * Gson request that passes "get" to the Method superclass constructor and nests a
 * GetFilmingMissionReqBean under the JSON key timelapse.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetFilmingMissionReq(
    @field:SerializedName("timelapse")
    val getFilmingMissionReq: GetFilmingMissionReqBean
) : Method("get") {
    init {
        MethodTrace.enter(38162)
        MethodTrace.exit(38162)
    }
}
