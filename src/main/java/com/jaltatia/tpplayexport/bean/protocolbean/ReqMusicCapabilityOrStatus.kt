package com.jaltatia.tpplayexport.bean.protocolbean

import g6.c_2

/**
 * The method defaults to "get", so this reads capability or status for the player named here.
 */
data class ReqMusicCapabilityOrStatus(val method: String = "get", @c_2("music_player") val musicPlayer: MusicPlayer) {

    data class MusicPlayer(val name: String)
}
