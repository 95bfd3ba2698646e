/*
 * Gson turns this into a JSON object with "method" and a "music_player" object whose
 * "del_library_music" holds the "music_id" list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDelLibraryMusic(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @SerializedName("del_library_music")
        val delLibraryMusic: DelLibraryMusic
    ) {
        /**
         * An empty list is still sent, as an empty array.
         */
        data class DelLibraryMusic(
            @SerializedName("music_id")
            val musicId: List<Int>
        )
    }
}
