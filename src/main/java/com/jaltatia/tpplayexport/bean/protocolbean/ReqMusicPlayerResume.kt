/*
 * Nests a player_resume string under music_player, matching the pause request; method defaults to
 * "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqMusicPlayerResume(val method: String = "do", @SerializedName("music_player") val musicPlayer: MusicPlayer) {
    data class MusicPlayer(@SerializedName("player_resume") val playerResume: String)
}
