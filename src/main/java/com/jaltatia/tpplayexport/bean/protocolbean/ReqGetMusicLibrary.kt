package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations set the serialized keys "music_player" and "get_music_library", which differ
 * from the property names.
 */
data class ReqGetMusicLibrary constructor(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer constructor(
        @SerializedName("get_music_library")
        val getMusicLibrary: GetMusicLibrary
    ) {
        /**
         * The library range is given by start and end, both sent as strings.
         */
        data class GetMusicLibrary constructor(
            val start: String,
            val end: String
        )
    }
}
