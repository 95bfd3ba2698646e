/*
 * Gson models for a music player status reply, nested as PlayerStatusData, MusicPlayer and
 * PlayerStatus to follow the music_player and player_status objects; every status value is kept as
 * a String.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PlayerStatusData(
        @SerializedName("error_code") val errorCode: Int,
        @SerializedName("music_player") val musicPlayer: MusicPlayer) {

    init {
        MethodTrace.enter(43183)
        MethodTrace.exit(43183)
    }

    data class MusicPlayer(
            @SerializedName("player_status") val playerStatus: PlayerStatus) {
        init {
            MethodTrace.enter(43132)
            MethodTrace.exit(43132)
        }

        /**
         * Gson builds these without running the constructor, so a missing key leaves a non-null
         * field null and skips init.
         */
        data class PlayerStatus(
                @SerializedName("cycle_mode") val cycleMode: String,
                @SerializedName("music_id") val musicId: String,
                val progress: String,
                @SerializedName("sheet_id") val sheetId: String,
                val state: String,
                val time: String) {
            init {
                MethodTrace.enter(43013)
                MethodTrace.exit(43013)
            }
        }

    }
}
