/*
 * Wraps a PeopleGalleryInfo under the people_gallery key, so Gson nests it one level deeper. init
 * only records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PeopleGallery(
    @SerializedName("people_gallery")
    val peopleGalleryInfo : PeopleGalleryInfo
){
    init {
        MethodTrace.enter(64146)
        MethodTrace.exit(64146)
    }
}
