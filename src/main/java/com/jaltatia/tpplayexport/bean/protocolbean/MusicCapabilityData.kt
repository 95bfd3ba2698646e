package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The error code sits beside the player data, which is non-null and so is expected even alongside
 * an error code.
 */
data class MusicCapabilityData(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("music_player")
    val musicPlayer: MusicPlayer
) {
    /**
     * The capability key carries no annotation, so the property name is the key.
     */
    data class MusicPlayer(
        val capability: Capability
    ) {
        /**
         * Every limit arrives as a string, so callers must parse it before comparing counts or
         * name lengths.
         */
        data class Capability(
            //曲库最大数量
            @JsonKeyName("music_library_number_max")
            val musicLibraryNumberMax: String,
            //歌单中歌曲最大数量
            @JsonKeyName("sheet_music_number_max")
            val sheetMusicNumberMax: String,
            //歌单最大数量
            @JsonKeyName("sheet_number_max")
            val sheetNumberMax: String,
            //歌单歌曲展示最大数量
            @JsonKeyName("page_number")
            val pageNumber: String,
            //歌曲名称最大长度
            @JsonKeyName("music_name_max")
            val musicNameMax: String,
            //歌单名称最大长度
            @JsonKeyName("sheet_name_max")
            val sheetNameMax: String
        )
    }
}
