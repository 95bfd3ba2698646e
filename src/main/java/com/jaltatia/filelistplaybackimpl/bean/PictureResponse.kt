/*
 * Gson-mapped picture query reply, carrying an error code, an angle flag, and optional people
 * pictures, face pictures and face videos.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PictureResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("picture_list")
    val pictureList: PeoplePictureListBean? = null,
    @SerializedName("angle_exception")
    val angleException: Boolean = false,
    @SerializedName("pic_list")
    val picList: ArrayList<DevFacePictureBean>? = null,
    @SerializedName("video_list")
    val videoList: ArrayList<DevFaceVideoBean>? = null
) {
}
