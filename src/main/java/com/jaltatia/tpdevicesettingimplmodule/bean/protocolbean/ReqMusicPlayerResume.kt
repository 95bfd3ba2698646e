package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Request body for a "do" call whose "music_player" object carries "player_resume" as a plain
 * string value.
 */
data class ReqMusicPlayerResume(
    val method: String = "do",
    @JsonKeyName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(69688)
        MethodTrace.exit(69688)
    }

    data class MusicPlayer(
        @JsonKeyName(value = "player_resume")
        val playerResume: String
    ){
        init {
            MethodTrace.enter(69650)
            MethodTrace.exit(69650)
        }
    }
}
