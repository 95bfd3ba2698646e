package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The method defaults to "do"; the field name player_resume selects the resume action.
 */
data class ReqMusicPlayerResume(val method: String = "do", @c_2("music_player") val musicPlayer: MusicPlayer) {
    data class MusicPlayer(@c_2("player_resume") val playerResume: String)
}
