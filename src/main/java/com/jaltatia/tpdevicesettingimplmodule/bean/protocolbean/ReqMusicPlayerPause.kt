/*
 * Builds a "do" request whose music_player object carries the player_pause string; Gson uses the
 * SerializedName keys, and each init only traces.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqMusicPlayerPause(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
){
    init {
        MethodTrace.enter(69491)
        MethodTrace.exit(69491)
    }

    data class MusicPlayer(
        @SerializedName("player_pause")
        val playerPause: String
    ){
        init {
            MethodTrace.enter(69458)
            MethodTrace.exit(69458)
        }
    }
}
