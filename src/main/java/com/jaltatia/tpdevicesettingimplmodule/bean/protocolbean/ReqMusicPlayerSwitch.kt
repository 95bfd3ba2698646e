/*
 * Describes a switch request that Gson serializes as
 * {"method":"do","music_player":{"player_switch":{"next":…}}}. It is built innermost first:
 * PlayerSwitch goes into MusicPlayer, which goes into this class.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqMusicPlayerSwitch(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(69848)
        MethodTrace.exit(69848)
    }

    /**
     * The switch action is an object one level deeper, while resume and stop put a bare string
     * under music_player.
     */
    data class MusicPlayer(
        @SerializedName(value = "player_switch")
        val playerSwitch: PlayerSwitch
    ) {
        init {
            MethodTrace.enter(69817)
            MethodTrace.exit(69817)
        }

        /**
         * "next" has no SerializedName, so the property name itself is the key.
         */
        data class PlayerSwitch(
            val next: String
        ) {
            init {
                MethodTrace.enter(69796)
                MethodTrace.exit(69796)
            }
        }
    }
}
