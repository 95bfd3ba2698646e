package com.jaltatia.filelistplaybackimpl.bean

import serialization.JsonKeyName

/**
 * errorCode is required, while videoList stays null when the response carries no "video_list" key.
 */
data class DevPeopleVideoListResponse(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("video_list")
    val videoList: PeopleVideoRespBean? = null
)
