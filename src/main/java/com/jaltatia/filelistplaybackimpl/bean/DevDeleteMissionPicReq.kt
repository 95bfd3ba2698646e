package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace as Trace

/**
 * Gson serializes the list as JSON "pic_id".
 */
data class DevDeleteMissionPicReq(@SerializedName("pic_id") val picIdList: ArrayList<String>) {
    init {
        Trace.begin(22308)
        Trace.end(22308)
    }
}
