package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

data class PlayerStatusData(
    @c_2("error_code")
    val errorCode: Int,

    @c_2("music_player")
    val musicPlayer: MusicPlayer,
)
{
    /**
     * a_2.v and a_2.y bracket each constructor with the same number, so any field initializer
     * added must sit between the two init blocks.
     */
    init {
        a_2.v(65027)
    }

    /**
     * Every field of PlayerStatus is a non-null String, so progress and time come back as text,
     * not numbers.
     */
    data class MusicPlayer(
        @c_2("player_status")
        val playerStatus: PlayerStatus,
    ) {
        init {
            a_2.v(65006)
            a_2.y(65006)
        }

        data class PlayerStatus(
            @c_2("cycle_mode")
            val cycleMode: String,

            @c_2("music_id")
            val musicId: String,

            val progress: String,

            @c_2("sheet_id")
            val sheetId: String,

            val state: String,

            val time: String
        ) {
            init {
                a_2.v(64928)
                a_2.y(64928)
            }
        }
    }
    init {
        a_2.y(65027)
    }


}
