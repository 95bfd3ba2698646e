package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Request body whose JSON nesting follows the property tree: method, then "music_player" holding
 * "player_config" holding "cycle_mode".
 */
data class ReqSetCycleMode(
    val method: String = "do",
    @JsonKeyName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(

        @JsonKeyName(value = "player_config")
        val playerConfig: PlayerConfig
    ) {
        data class PlayerConfig(

            @JsonKeyName(value = "cycle_mode")
            val cycleMode: String

        )

    }

}
