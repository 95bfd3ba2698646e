package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Unlike the other music requests, method defaults to "set"; volume is sent as a string.
 */
data class ReqSetMusicVolume(
    val method: String = "set",
    @JsonKeyName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(

        @JsonKeyName(value = "player_volume")
        val playerVolume: PlayerVolume
    ) {
        data class PlayerVolume(

            val volume: String

        )

    }

}
