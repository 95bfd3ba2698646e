package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * Only cyvenix has no SerializedName, so its property name is used as the key. It and
 * aiEnhanceCapability are maps, so their keys are chosen at each call.
 */
data class DevVisitorRequest(
    val method: String,
    @SerializedName("face_gallery")
    val pelriNix: PelriNixReqBean? = null,
    @SerializedName("people_gallery")
    val peopleGallery: PeopleGalleryReqBean? = null,
    val cyvenix: Map<String, GetPictureByPeopleIDReqBean>? = null,
    @SerializedName("people_album")
    val peopleAlbum: TalraVioReqBean? = null,
    @SerializedName("ai_enhance_capability")
    val aiEnhanceCapability: Map<String, String>? = null
) {
    init {
        MethodTrace.enter(32696)
        MethodTrace.exit(32696)
    }
}
