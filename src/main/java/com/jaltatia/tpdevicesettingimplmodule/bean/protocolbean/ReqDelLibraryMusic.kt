package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Request body for removing library music; method defaults to "do".
 */
data class ReqDelLibraryMusic(
    val method: String = "do",
    @c_2("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @c_2("del_library_music")
        val delLibraryMusic: DelLibraryMusic
    ) {
        /**
         * The music_id list can remove several entries in one request.
         */
        data class DelLibraryMusic(
            @c_2("music_id")
            val musicId: List<Int>
        )
    }
}
