/*
 * Gson request body with method "do" that nests a sheet ID list under
 * music_player.del_music_sheet.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDelMusicSheet(

    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {

    data class MusicPlayer(
        @SerializedName("del_music_sheet")
        val delMusicSheet: DelMusicSheet
    ) {

        data class DelMusicSheet(
            @SerializedName("sheet_id")
            val sheetIdList: List<Int>
        )
    }
}
