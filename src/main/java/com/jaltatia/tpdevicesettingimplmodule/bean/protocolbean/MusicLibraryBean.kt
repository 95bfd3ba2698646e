/*
 * One library entry read from JSON; music_id stays a string, which MusicLibraryData.transTo parses
 * to an Int.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicLibraryBean(
    @SerializedName(value = "music_id")
    val musicId: String,
    val name: String
) {
    init {
        MethodTrace.enter(60826)
        MethodTrace.exit(60826)
    }
}
