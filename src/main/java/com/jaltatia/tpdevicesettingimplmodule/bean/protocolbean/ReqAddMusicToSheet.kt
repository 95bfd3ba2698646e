/*
 * Request body that nests a MusicToSheet under the JSON keys "music_player" then
 * "add_music_to_sheet", with method defaulting to "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class ReqAddMusicToSheet(

    val method: String = "do",

    @SerializedName("music_player")
    val musicPlayer: MusicPlayer) {
    /**
     * Runs on every construction, copy() included, calling MethodTrace enter then exit with the
     * same id.
     */
    init {
        MethodTrace.enter(67334)
        MethodTrace.exit(67334)
    }

    data class MusicPlayer(
        @SerializedName("add_music_to_sheet")
        val addMusicToSheet: MusicToSheet) {
        init {
            MethodTrace.enter(67311)
            MethodTrace.exit(67311)
        }
    }
}
