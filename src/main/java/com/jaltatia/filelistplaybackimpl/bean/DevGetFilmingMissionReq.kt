/*
 * A Gson request that wraps a GetFilmingMissionReqBean under "timelapse" and passes "get" to the
 * Method base class.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class DevGetFilmingMissionReq(@SerializedName("timelapse") val getFilmingMissionReq: GetFilmingMissionReqBean) :
    Method("get") {
    init {
        MethodTrace.begin(23310)
        MethodTrace.end(23310)
    }
}
