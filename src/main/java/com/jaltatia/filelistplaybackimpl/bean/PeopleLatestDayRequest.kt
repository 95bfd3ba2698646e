/*
 * Carries a request's method name plus an optional people_album parameter map.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PeopleLatestDayRequest(
    val method: String,
    @SerializedName("people_album")
    val peopleAlbum: Map<String, Any?>? = null
)
