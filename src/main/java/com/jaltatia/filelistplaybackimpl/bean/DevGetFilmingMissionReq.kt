package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace as Trace

/**
 * Sent with method "get"; the bean is serialized under "timelapse".
 */
data class DevGetFilmingMissionReq(@SerializedName("timelapse") val getFilmingMissionReq: GetFilmingMissionReqBean) :
    Method("get") {
    init {
        Trace.begin(23310)
        Trace.end(23310)
    }
}
