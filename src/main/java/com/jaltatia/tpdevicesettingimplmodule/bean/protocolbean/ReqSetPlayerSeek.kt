package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Seek request nested as music_player.player_seek; method defaults to "do", so callers pass only
 * musicPlayer.
 */
data class ReqSetPlayerSeek(
    val method: String = "do",
    @c_2("music_player") val musicPlayer: MusicPlayer
) {

    data class MusicPlayer(
        @c_2("player_seek")
        val playerSeek: PlayerSeek
    ) {

        data class PlayerSeek(
            val time: String
        )
    }
}
