package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each list is keyed by its JSON name and every list defaults to null when absent; nothing here
 * checks that the lists have equal lengths.
 */
data class FaceMediaRespBean(
    @JsonKeyName("start_time")
    val startTime: ArrayList<Long>? = null,
    @JsonKeyName("end_time")
    val endTime: ArrayList<Long>? = null,
    @JsonKeyName("thumbnail_path")
    val thumbnailPath: ArrayList<String>? = null,
    val date: ArrayList<Long>? =  null,
    @JsonKeyName("face_list")
    val faceList: ArrayList<String>? = null,
    @JsonKeyName("face_path")
    val facePath: ArrayList<String>? = null
)
