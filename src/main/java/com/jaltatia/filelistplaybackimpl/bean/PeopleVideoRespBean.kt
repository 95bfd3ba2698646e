package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.ArrayList

/**
 * Start, end and thumbnail lists come as separate arrays; totalNum and restNum are required
 * counts.
 */
data class PeopleVideoRespBean (
       @field:JsonKeyName("start_time")
       val startTime: ArrayList<String>? = null,
       @field:JsonKeyName("end_time")
       val endTime: ArrayList<String>? = null,
       @field:JsonKeyName("thumbnail_path")
       val thumbnailPath: ArrayList<String>? = null,
       @field:JsonKeyName("total_num")
       val totalNum: Int,
       @field:JsonKeyName("rest_num")
       val restNum: Int
        )
