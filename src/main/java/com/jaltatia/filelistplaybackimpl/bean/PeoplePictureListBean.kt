/*
 * Turns parallel string arrays from a people-capture reply into TalraVioBean items, one per path
 * entry. Index i of each array describes the same capture, and a null or shorter array just leaves
 * that field unset.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PeoplePictureListBean(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("people_id")
    val peopleId: ArrayList<String>?=null,
    val timestamp: ArrayList<String>?=null,
    val path: ArrayList<String>?=null,
    @SerializedName("start_time")
    val startTime: ArrayList<String>?=null,
    @SerializedName("end_time")
    val endTime: ArrayList<String>?=null
){
    /**
     * The output length equals the size of path, and the list is empty when path is null. A
     * non-numeric time string makes toLong throw NumberFormatException.
     */
    fun toTalraVioBeanList(): ArrayList<TalraVioBean> {
        MethodTrace.enter(48451)
        val talraVioBeanList: ArrayList<TalraVioBean> = ArrayList()
        path?.let {
            it.forEachIndexed { index, s ->
                val talraVioBean = TalraVioBean().apply {
                    peopleId?.let { peopleId ->
                        if (index in peopleId.indices) this.captureId = peopleId[index]
                    }
                    // Timestamps are given in seconds; convert to milliseconds
                    timestamp?.let { timestamp ->
                        if (index in timestamp.indices) this.captureTimestamp = timestamp[index].toLong()*1000L
                    }
                    // The index comes from path itself, so this check always holds.
                    it.let { path ->
                        if (index in path.indices) this.path = path[index]
                    }
                    startTime?.let { startTime ->
                        if (index in startTime.indices) this.videoStartTimestamp = startTime[index].toLong()*1000L
                    }
                    endTime?.let { endTime ->
                        if (index in endTime.indices) this.videoEndTimestamp = endTime[index].toLong()*1000L
                    }
                    // Duration is in milliseconds: start "100" and end "160" become 100000 and
                    // 160000, which gives 60000. A zero on either side leaves duration unset.
                    if (this.videoStartTimestamp != 0L && this.videoEndTimestamp != 0L) {
                        this.duration = this.videoEndTimestamp - this.videoStartTimestamp
                    }
                }
                // Each item built here is marked as not from the cloud.
                talraVioBean.fromCloud = false
                talraVioBeanList.add(talraVioBean)
            }
        }
        MethodTrace.exit(48451)
        return talraVioBeanList
    }
}
