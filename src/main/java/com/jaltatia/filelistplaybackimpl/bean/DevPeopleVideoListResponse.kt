package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * errorCode is required, while videoList stays null when the response carries no "video_list" key.
 */
data class DevPeopleVideoListResponse(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("video_list")
    val videoList: PeopleVideoRespBean? = null
)
