package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

import java.util.ArrayList

/**
 * Only errorCode is required. A missing angle_exception reads as false, and missing lists stay
 * null.
 */
data class PictureResponse(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("picture_list")
    val pictureList: PeoplePictureListBean? = null,
    @JsonKeyName("angle_exception")
    val angleException: Boolean = false,
    @JsonKeyName("pic_list")
    val picList: ArrayList<DevFacePictureBean>? = null,
    @JsonKeyName("video_list")
    val videoList: ArrayList<DevFaceVideoBean>? = null
) {
}
