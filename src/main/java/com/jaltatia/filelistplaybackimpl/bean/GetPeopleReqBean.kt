/*
 * Gson-mapped request body for querying people within a time range, with optional paging and
 * appearance filters. SerializedName maps the camelCase properties to snake_case JSON keys.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Only startTime and endTime are required; every other field defaults to null. Each filter is a
 * list of strings except accessory, which is a single Int. gender and accessory have no
 * SerializedName, so their JSON keys match the property names.
 */
data class GetPeopleReqBean(
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("end_time")
    val endTime: String,
    @SerializedName("start_index")
    val startIndex: Int? = null,
    @SerializedName("max_num")
    val maxNum: Int? = null,
    val gender: ArrayList<String>? = null,
    @SerializedName("hair_length")
    val hairLength: ArrayList<String>? = null,
    @SerializedName("upper_cloth_color")
    val upperClothColor: ArrayList<String>? = null,
    @SerializedName("lower_cloth_color")
    val lowerClothColor: ArrayList<String>? = null,
    @SerializedName("sleeve_length")
    val sleeveLength: ArrayList<String>? = null,
    @SerializedName("upper_cloth_type")
    val upperClothType: ArrayList<String>? = null,
    @SerializedName("lower_cloth_type")
    val lowerClothType: ArrayList<String>? = null,
    val accessory: Int? = null,
    @SerializedName("people_id")
    val peopleId: String? = null
)
