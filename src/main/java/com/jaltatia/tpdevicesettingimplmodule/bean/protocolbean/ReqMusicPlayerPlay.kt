/*
 * Describes a music player play request as nested data classes that Gson turns into JSON, each
 * level keyed by its SerializedName:
 * {"method":"do","music_player":{"player_play":{"music_id":…,"sheet_id":…}}}. Callers build
 * PlayerPlay first, then wrap it in MusicPlayer and this class.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * method has no SerializedName, so its key is "method". It defaults to "do", so callers usually
 * pass only musicPlayer.
 */
data class ReqMusicPlayerPlay(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    /**
     * Each init brackets construction with the trace pair enter/exit using one shared number.
     */
    init {
        MethodTrace.enter(69602)
        MethodTrace.exit(69602)
    }

    data class MusicPlayer(
        @SerializedName(value = "player_play")
        val playerPlay: PlayerPlay
    ) {
        init {
            MethodTrace.enter(69569)
            MethodTrace.exit(69569)
        }

        data class PlayerPlay(
            @SerializedName(value = "music_id")
            val musicId: String,
            @SerializedName(value = "sheet_id")
            val sheetId: String
        ) {
            init {
                MethodTrace.enter(69526)
                MethodTrace.exit(69526)
            }
        }
    }
}
