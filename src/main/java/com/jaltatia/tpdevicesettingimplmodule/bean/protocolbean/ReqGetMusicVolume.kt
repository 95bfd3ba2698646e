/*
 * Builds the music_player "get" request body for Gson, with the player name nested under the
 * music_player key and construction traced as 68540.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

//ipc music_player接口，查询
data class ReqGetMusicVolume(
    val method: String = "get",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
){
    init {
        MethodTrace.enter(68540)
    }

    data class MusicPlayer(
        val name: String
    ){
        init {
            MethodTrace.enter(68518)
            MethodTrace.exit(68518)
        }
    }
    /**
     * This is the last init block, so it runs after the first one and closes the 68540 trace that
     * the first one opened.
     */
    init {
        MethodTrace.exit(68540)
    }
}
