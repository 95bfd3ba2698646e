/*
 * Defines a request body for a picture list within a start and end time window. It supports
 * optional paging and list-valued attribute filters.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The property maxNum is written under the JSON key max_cnt. The properties id, gender and
 * accessory have no SerializedName, so their property names are the keys.
 */
data class GetPictureListReqBean(
    val id: String? = null,
    @field:SerializedName("start_time")
    val startTime: String,
    @field:SerializedName("end_time")
    val endTime: String,
    @field:SerializedName("start_index")
    val startIndex: String? = null,
    @field:SerializedName("max_cnt")
    val maxNum: String?= null,
    val gender: ArrayList<String>? = null,
    @field:SerializedName("hair_length")
    val hairLength: ArrayList<String>? = null,
    @field:SerializedName("upper_cloth_color")
    val upperClothColor: ArrayList<String>? = null,
    @field:SerializedName("lower_cloth_color")
    val lowerClothColor: ArrayList<String>? = null,
    @field:SerializedName("upper_cloth_type")
    val upperClothType: ArrayList<String>? = null,
    @field:SerializedName("lower_cloth_type")
    val lowerClothType: ArrayList<String>? = null,
    val accessory: ArrayList<String>? = null
) {
    /**
     * Construction is wrapped in a MethodTrace enter and exit pair under id 43459.
     */
    init {
        MethodTrace.enter(43459)
        MethodTrace.exit(43459)
    }
}
