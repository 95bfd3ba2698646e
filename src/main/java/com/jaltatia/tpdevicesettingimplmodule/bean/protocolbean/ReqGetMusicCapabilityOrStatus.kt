/*
 * Gson request body: method defaults to "get", and music_player carries a single name string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetMusicCapabilityOrStatus(
    val method: String = "get",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(val name: String)
}
