/*
 * Request pairing a method name with an optional people photo album section.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevPeopleAlbumReq(
    val method: String,
    @SerializedName("people_photo_album")
    val peoplePhotoAlbum: PeoplePhotoAlbumReq? = null
) {
    /**
     * Brackets construction with trace enter and exit calls sharing one id.
     */
    init {
        MethodTrace.enter(32415)
        MethodTrace.exit(32415)
    }
}
