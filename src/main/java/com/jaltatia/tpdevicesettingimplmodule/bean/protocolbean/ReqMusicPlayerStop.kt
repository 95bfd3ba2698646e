/*
 * Describes a stop request that Gson serializes as
 * {"method":"do","music_player":{"player_stop":…}}. player_stop is a plain string the caller
 * supplies, and method keeps its default "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqMusicPlayerStop(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(69761)
        MethodTrace.exit(69761)
    }

    data class MusicPlayer(
        @SerializedName(value = "player_stop")
        val playerStop: String
    ) {
        init {
            MethodTrace.enter(69729)
            MethodTrace.exit(69729)
        }
    }
}
