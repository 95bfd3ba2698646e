package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Deletes music sheets through the music_player key, using method "do".
 */
data class ReqDelMusicSheet(

    val method: String = "do",
    @JsonKeyName("music_player")
    val musicPlayer: MusicPlayer
) {

    data class MusicPlayer(
        @JsonKeyName("del_music_sheet")
        val delMusicSheet: DelMusicSheet
    ) {

        /**
         * One request can carry several ids; the list serializes under the singular key sheet_id.
         */
        data class DelMusicSheet(
            @JsonKeyName("sheet_id")
            val sheetIdList: List<Int>
        )
    }
}
