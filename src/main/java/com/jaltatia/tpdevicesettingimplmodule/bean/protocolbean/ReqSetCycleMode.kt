/*
 * Gson request body placing a cycle mode string at music_player.player_config.cycle_mode, with
 * method defaulting to "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetCycleMode(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(

        @SerializedName(value = "player_config")
        val playerConfig: PlayerConfig
    ) {
        /**
         * cycleMode is sent exactly as given, and nothing here checks its value.
         */
        data class PlayerConfig(

            @SerializedName(value = "cycle_mode")
            val cycleMode: String

        )

    }

}
