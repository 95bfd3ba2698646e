/*
 * Maps a player status reply read through Gson names: an error code plus a music player whose
 * player status carries six text fields, among them cycle mode, progress, state and time. Each
 * class brackets its construction with MethodTrace.enter and exit using its own number: 65027 for
 * the outer class, 65006 and 64928 for the nested ones.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PlayerStatusData(
    @SerializedName("error_code")
    val errorCode: Int,

    @SerializedName("music_player")
    val musicPlayer: MusicPlayer,
)
{
    /**
     * MethodTrace.enter and MethodTrace.exit bracket each constructor with the same number, so any field initializer
     * added must sit between the two init blocks.
     */
    init {
        MethodTrace.enter(65027)
    }

    data class MusicPlayer(
        @SerializedName("player_status")
        val playerStatus: PlayerStatus,
    ) {
        init {
            MethodTrace.enter(65006)
            MethodTrace.exit(65006)
        }

        data class PlayerStatus(
            @SerializedName("cycle_mode")
            val cycleMode: String,

            @SerializedName("music_id")
            val musicId: String,

            val progress: String,

            @SerializedName("sheet_id")
            val sheetId: String,

            val state: String,

            val time: String
        ) {
            init {
                MethodTrace.enter(64928)
                MethodTrace.exit(64928)
            }
        }
    }
    /**
     * Kotlin runs init blocks in source order, so this exit follows the enter above, and the
     * nested class bodies in between run nothing here.
     */
    init {
        MethodTrace.exit(65027)
    }


}
