/*
 * Gson parses a music capability reply: an error code plus limits nested under
 * music_player.capability.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MusicCapabilityData(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    /**
     * Maps the music_player object; its capability key needs no SerializedName because the field
     * name matches.
     */
    data class MusicPlayer(
        val capability: Capability
    ) {
        /**
         * Every limit arrives as a string, so each must be parsed to a number before comparing
         * counts or lengths.
         */
        data class Capability(
            //曲库最大数量
            @SerializedName("music_library_number_max")
            val musicLibraryNumberMax: String,
            //歌单中歌曲最大数量
            @SerializedName("sheet_music_number_max")
            val sheetMusicNumberMax: String,
            //歌单最大数量
            @SerializedName("sheet_number_max")
            val sheetNumberMax: String,
            //歌单歌曲展示最大数量
            @SerializedName("page_number")
            val pageNumber: String,
            //歌曲名称最大长度
            @SerializedName("music_name_max")
            val musicNameMax: String,
            //歌单名称最大长度
            @SerializedName("sheet_name_max")
            val sheetNameMax: String
        )
    }
}
