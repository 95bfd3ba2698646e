/*
 * Carries the count of music entries, read from the JSON key music.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MusicLibraryCount(
    @SerializedName(value = "music")
    val music: Int
)
