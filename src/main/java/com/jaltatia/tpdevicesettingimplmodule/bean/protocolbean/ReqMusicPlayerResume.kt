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
        MethodTrace.v(69688)
        MethodTrace.y(69688)
    }

    data class MusicPlayer(
        @JsonKeyName(value = "player_resume")
        val playerResume: String
    ){
        init {
            MethodTrace.v(69650)
            MethodTrace.y(69650)
        }
    }
}
