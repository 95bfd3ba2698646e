/*
 * Parsed reply that holds focus people as a list of string-keyed maps.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PeoplePhotoAlbumResponseBean(
    @SerializedName("focus_people")
    val focusPeople: List<Map<String, FocusPeopleResponseBean>>?
)
