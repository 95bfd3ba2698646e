package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * maxNum is sent under the key "max_cnt", not "max_num". id, gender and accessory carry no key
 * annotation, unlike the other fields.
 */
data class GetPictureListReqBean(
    val id: String? = null,
    @field:c_2("start_time")
    val startTime: String,
    @field:c_2("end_time")
    val endTime: String,
    @field:c_2("start_index")
    val startIndex: String? = null,
    @field:c_2("max_cnt")
    val maxNum: String?= null,
    val gender: ArrayList<String>? = null,
    @field:c_2("hair_length")
    val hairLength: ArrayList<String>? = null,
    @field:c_2("upper_cloth_color")
    val upperClothColor: ArrayList<String>? = null,
    @field:c_2("lower_cloth_color")
    val lowerClothColor: ArrayList<String>? = null,
    @field:c_2("upper_cloth_type")
    val upperClothType: ArrayList<String>? = null,
    @field:c_2("lower_cloth_type")
    val lowerClothType: ArrayList<String>? = null,
    val accessory: ArrayList<String>? = null
) {
    /**
     * Traces 43459 once per instance, copy() included.
     */
    init {
        MethodTrace.enter(43459)
        MethodTrace.exit(43459)
    }
}
