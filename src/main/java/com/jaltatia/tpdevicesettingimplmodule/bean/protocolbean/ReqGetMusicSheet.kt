package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends method "do"; get_music_sheet is a bare string under music_player.
 */
data class ReqGetMusicSheet(
    val method: String = "do",
    @c_2("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @c_2("get_music_sheet")
        val getMusicSheet: String
    )
}
