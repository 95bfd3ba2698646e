package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request with method "get"; music_player carries only the name field.
 */
data class ReqGetMusicCapabilityOrStatus(
    val method: String = "get",
    @c_2("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(val name: String)
}
