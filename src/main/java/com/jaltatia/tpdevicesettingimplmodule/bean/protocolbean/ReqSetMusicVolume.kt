/*
 * Request body for the player volume, nested under music_player.player_volume; unlike the sheet
 * and cycle-mode requests, method defaults to "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetMusicVolume(
    val method: String = "set",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(

        @SerializedName(value = "player_volume")
        val playerVolume: PlayerVolume
    ) {
        /**
         * volume is carried as text, so no numeric range is enforced here.
         */
        data class PlayerVolume(

            val volume: String

        )

    }

}
