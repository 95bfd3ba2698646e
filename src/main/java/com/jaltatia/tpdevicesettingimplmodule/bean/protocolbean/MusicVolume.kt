/*
 * Reads a volume reply nested as music_player, then player_volume, then volume, next to an error
 * code.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicVolume(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(61200)
        MethodTrace.exit(61200)
    }
    data class MusicPlayer(@SerializedName("player_volume") val playerVolume: PlayerVolume){
        init {
            MethodTrace.enter(61170)
            MethodTrace.exit(61170)
        }
        /**
         * The volume stays a string under the key volume, since no SerializedName is given.
         */
        data class PlayerVolume(val volume: String){
            init {
                MethodTrace.enter(61145)
                MethodTrace.exit(61145)
            }
        }
    }

}
