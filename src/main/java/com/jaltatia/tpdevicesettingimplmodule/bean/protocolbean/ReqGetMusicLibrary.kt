/*
 * Gson request body nesting music_player, then get_music_library, with method defaulting to "do".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqGetMusicLibrary(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @SerializedName("get_music_library")
        val getMusicLibrary: GetMusicLibrary
    ) {
        /**
         * Both start and end are sent as strings.
         */
        data class GetMusicLibrary(val start: String, val end: String)
    }
}
