package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The count is read from the "music" key, separately from the list's length.
 */
data class MusicLibraryCount(
    @JsonKeyName(value = "music")
    val music: Int
)
