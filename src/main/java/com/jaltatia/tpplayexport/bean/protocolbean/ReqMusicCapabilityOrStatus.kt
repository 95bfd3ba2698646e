/*
 * Names a music player nested under the music_player key, with method defaulting to "get".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqMusicCapabilityOrStatus(val method: String = "get", @SerializedName("music_player") val musicPlayer: MusicPlayer) {

    data class MusicPlayer(val name: String)
}
