/*
 * Paged video results for a person, given as separate lists of start times, end times and
 * thumbnail paths, with total and remaining counts.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PeopleVideoRespBean (
       @field:SerializedName("start_time")
       val startTime: ArrayList<String>? = null,
       @field:SerializedName("end_time")
       val endTime: ArrayList<String>? = null,
       @field:SerializedName("thumbnail_path")
       val thumbnailPath: ArrayList<String>? = null,
       @field:SerializedName("total_num")
       val totalNum: Int,
       @field:SerializedName("rest_num")
       val restNum: Int
        )
