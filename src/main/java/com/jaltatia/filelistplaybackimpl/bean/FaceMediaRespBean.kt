/*
 * Gson-mapped response made of separate lists: start and end times, dates, thumbnail paths, face
 * lists and face paths. Any list whose key is missing stays null, and date uses its own property
 * name as the key.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class FaceMediaRespBean(
    @SerializedName("start_time")
    val startTime: ArrayList<Long>? = null,
    @SerializedName("end_time")
    val endTime: ArrayList<Long>? = null,
    @SerializedName("thumbnail_path")
    val thumbnailPath: ArrayList<String>? = null,
    val date: ArrayList<Long>? =  null,
    @SerializedName("face_list")
    val faceList: ArrayList<String>? = null,
    @SerializedName("face_path")
    val facePath: ArrayList<String>? = null
)
