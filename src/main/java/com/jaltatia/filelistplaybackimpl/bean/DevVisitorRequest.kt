package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Only cyvenix has no JsonKeyName, so its property name is used as the key. It and
 * aiEnhanceCapability are maps, so their keys are chosen at each call.
 */
data class DevVisitorRequest(
    val method: String,
    @JsonKeyName("face_gallery")
    val pelriNix: PelriNixReqBean? = null,
    @JsonKeyName("people_gallery")
    val peopleGallery: PeopleGalleryReqBean? = null,
    val cyvenix: Map<String, GetPictureByPeopleIDReqBean>? = null,
    @JsonKeyName("people_album")
    val peopleAlbum: TalraVioReqBean? = null,
    @JsonKeyName("ai_enhance_capability")
    val aiEnhanceCapability: Map<String, String>? = null
) {
    init {
        MethodTrace.enter(32696)
        MethodTrace.exit(32696)
    }
}
