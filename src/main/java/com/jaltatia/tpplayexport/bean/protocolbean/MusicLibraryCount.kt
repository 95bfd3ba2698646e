/*
 * Gson reads the song count from the JSON "music" field as an Int.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MusicLibraryCount(@SerializedName("music") val music: Int)
