/*
 * Request pairing a method name with optional pet photo album and pet detection sections, each
 * defaulting to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevPetAlbumReq(
    val method: String,
    @SerializedName("pet_photo_album")
    val petPhotoAlbum: PetPhotoAlbumReq? = null,
    @SerializedName("pet_detection")
    val petDetection: PetDetectionReq? = null
) {
    /**
     * Wraps construction in one enter and exit trace pair.
     */
    init {
        MethodTrace.enter(32611)
        MethodTrace.exit(32611)
    }
}
