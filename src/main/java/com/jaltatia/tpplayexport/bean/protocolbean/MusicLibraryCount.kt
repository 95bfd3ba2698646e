package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The count under "music" is read as an Int, unlike the string limits.
 */
data class MusicLibraryCount(@JsonKeyName("music") val music: Int)
