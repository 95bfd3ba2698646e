/*
 * Top-level Gson response for people queries: an error code plus optional sections for latest day,
 * people list, one gallery entry and a date list.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only errorCode is non-nullable; any section missing from the JSON stays null.
 */
data class PeopleResponse(
    @field:SerializedName("error_code")
    val errorCode: Int,
    @field:SerializedName("latest_day")
    val latestDay: LatestDayRespBean? = null,
    @field:SerializedName("people_list")
    val peopleList: ArrayList<PeopleRespBean>? = null,
    @field:SerializedName("people_gallery")
    val peopleGallery: PeopleRespBean? = null,
    @field:SerializedName("date_list")
    val dateList: DateRespBean? = null,
)
