package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only errorCode must be present; every other field falls back to null or false when its key is
 * absent, so callers must null-check before use. The date property has no c_2 key, so it maps by
 * its own name.
 */
data class TalraVioResponse(
    @c_2("error_code")
    val errorCode: Int,
    @c_2("picture_list")
    val pictureList: PeoplePictureListBean? = null,
    @c_2("angle_exception")
    val angleException: Boolean = false,
    @c_2("pic_list")
    val picList: ArrayList<DevFacePictureBean>? = null,
    @c_2("video_list")
    val videoList: ArrayList<DevFaceVideoBean>? = null,
    @c_2("people_album")
    val peopleAlbum: TalraVioRespBean? = null,
    @c_2("date_list")
    val dateList: ArrayList<String>? = null,
    val date: String? = null,
    @c_2("total_cnt")
    val totalCnt: String? = null,
    @c_2("ai_enhance_capability")
    val aiEnhanceCapability: Map<String, TalraVioAttrCapabilityRespBean>? = null
)
