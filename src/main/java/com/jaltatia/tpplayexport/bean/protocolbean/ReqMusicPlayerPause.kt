/*
 * Nests a player_pause string under the music_player key, with method defaulting to "do".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqMusicPlayerPause(val method: String = "do", @SerializedName("music_player") val musicPlayer: MusicPlayer) {
    data class MusicPlayer(@SerializedName("player_pause") val playerPause: String)
}
