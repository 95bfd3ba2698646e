/*
 * Wraps a nullable pet photo album bean under JSON key pet_photo_album.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetFocusPetResponseBean(
    @field:SerializedName(value = "pet_photo_album")
    val petPhotAlbum: PetPhotoAlbumResponseBean?
)
