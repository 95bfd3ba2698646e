package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.ArrayList

/**
 * Only errorCode is required; every other section is null when the response omits it.
 */
data class PeopleResponse(
    @field:JsonKeyName("error_code")
    val errorCode: Int,
    @field:JsonKeyName("latest_day")
    val latestDay: LatestDayRespBean? = null,
    @field:JsonKeyName("people_list")
    val peopleList: ArrayList<PeopleRespBean>? = null,
    @field:JsonKeyName("people_gallery")
    val peopleGallery: PeopleRespBean? = null,
    @field:JsonKeyName("date_list")
    val dateList: DateRespBean? = null,
)
