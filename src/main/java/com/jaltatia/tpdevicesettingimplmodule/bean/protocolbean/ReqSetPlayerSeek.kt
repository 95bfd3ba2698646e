/*
 * Nests a seek time under the music_player and player_seek keys, with method defaulting to "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetPlayerSeek(
    val method: String = "do",
    @SerializedName("music_player") val musicPlayer: MusicPlayer
) {

    data class MusicPlayer(
        @SerializedName("player_seek")
        val playerSeek: PlayerSeek
    ) {

        data class PlayerSeek(
            val time: String
        )
    }
}
