package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * peoplePhotAlbum is nullable but has no default, so callers must pass it, even as null.
 */
data class GetFocusPeopleResponseBean(
    @field:c_2(value = "people_photo_album")
    val peoplePhotAlbum: PeoplePhotoAlbumResponseBean?
)
