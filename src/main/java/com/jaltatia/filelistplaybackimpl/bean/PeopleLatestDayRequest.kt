package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only method is required; peopleAlbum is left null when the call needs no arguments.
 */
data class PeopleLatestDayRequest(
    val method: String,
    @c_2("people_album")
    val peopleAlbum: Map<String, Any?>? = null
)
