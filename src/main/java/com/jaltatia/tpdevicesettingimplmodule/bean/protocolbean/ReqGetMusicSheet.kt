/*
 * Gson request body: method defaults to "do", and music_player carries get_music_sheet as a plain
 * string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetMusicSheet(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @SerializedName("get_music_sheet")
        val getMusicSheet: String
    )
}
