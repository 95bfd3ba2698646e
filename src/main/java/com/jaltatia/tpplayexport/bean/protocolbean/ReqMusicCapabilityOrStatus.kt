package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The method defaults to "get", so this reads capability or status for the player named here.
 */
data class ReqMusicCapabilityOrStatus(val method: String = "get", @c_2("music_player") val musicPlayer: MusicPlayer) {

    data class MusicPlayer(val name: String)
}
