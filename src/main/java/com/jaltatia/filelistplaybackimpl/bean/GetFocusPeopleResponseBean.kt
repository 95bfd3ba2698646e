/*
 * Wraps a nullable people photo album bean under JSON key people_photo_album.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class GetFocusPeopleResponseBean(
    @field:SerializedName(value = "people_photo_album")
    val peoplePhotAlbum: PeoplePhotoAlbumResponseBean?
)
