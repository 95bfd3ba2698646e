package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Wraps the info so it serializes under the "people_gallery" key.
 */
data class PeopleGallery(
    @JsonKeyName("people_gallery")
    val peopleGalleryInfo : PeopleGalleryInfo
){
    init {
        MethodTrace.v(64146)
        MethodTrace.y(64146)
    }
}
