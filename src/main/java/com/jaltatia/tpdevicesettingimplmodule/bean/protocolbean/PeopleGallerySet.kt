package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * A set request carrying the people-gallery wrapper under "people_gallery".
 */
data class PeopleGallerySet(
    @JsonKeyName("people_gallery")
    val  peopleGallery: PeopleGallery

) : Method("set"){
    init {
        MethodTrace.enter(64215)
        MethodTrace.exit(64215)
    }
}
