/*
 * Set request that passes "set" to Method. Its people_gallery field holds a PeopleGallery, which
 * nests a second people_gallery key inside it.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PeopleGallerySet(
    @SerializedName("people_gallery")
    val  peopleGallery: PeopleGallery

) : Method("set"){
    init {
        MethodTrace.enter(64215)
        MethodTrace.exit(64215)
    }
}
