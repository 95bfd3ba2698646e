/*
 * Response holding an error_code and an optional video_list of people videos.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevPeopleVideoListResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("video_list")
    val videoList: PeopleVideoRespBean? = null
)
