/*
 * A Gson request body that carries a list of picture IDs under the "pic_id" key; init only opens
 * and closes a trace.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class DevDeleteMissionPicReq(@SerializedName("pic_id") val picIdList: ArrayList<String>) {
    init {
        MethodTrace.begin(22308)
        MethodTrace.end(22308)
    }
}
