/*
 * Describes a resume request that Gson serializes as
 * {"method":"do","music_player":{"player_resume":…}}. Unlike the play request, the action value is
 * a plain string, not a nested object.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqMusicPlayerResume(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(69688)
        MethodTrace.exit(69688)
    }

    data class MusicPlayer(
        @SerializedName(value = "player_resume")
        val playerResume: String
    ){
        init {
            MethodTrace.enter(69650)
            MethodTrace.exit(69650)
        }
    }
}
