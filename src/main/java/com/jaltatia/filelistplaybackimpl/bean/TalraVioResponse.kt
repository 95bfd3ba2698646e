package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * Only errorCode must be present; every other field falls back to null or false when its key is
 * absent, so callers must null-check before use. The date property has no SerializedName key, so it maps by
 * its own name.
 */
data class TalraVioResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("picture_list")
    val pictureList: PeoplePictureListBean? = null,
    @SerializedName("angle_exception")
    val angleException: Boolean = false,
    @SerializedName("pic_list")
    val picList: ArrayList<DevFacePictureBean>? = null,
    @SerializedName("video_list")
    val videoList: ArrayList<DevFaceVideoBean>? = null,
    @SerializedName("people_album")
    val peopleAlbum: TalraVioRespBean? = null,
    @SerializedName("date_list")
    val dateList: ArrayList<String>? = null,
    val date: String? = null,
    @SerializedName("total_cnt")
    val totalCnt: String? = null,
    @SerializedName("ai_enhance_capability")
    val aiEnhanceCapability: Map<String, TalraVioAttrCapabilityRespBean>? = null
)
