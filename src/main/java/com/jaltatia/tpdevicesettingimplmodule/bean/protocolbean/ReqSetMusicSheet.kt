/*
 * Request body with method "do" that Gson serializes with a sheet name and sheet_id nested under
 * music_player.set_music_sheet.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqSetMusicSheet(
    val method: String = "do",
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {
    data class MusicPlayer(
        @SerializedName(value = "set_music_sheet")
        val setMusicSheet: SetMusicSheet,

        ) {
        /**
         * Both name and sheetId are required non-null strings, and neither is validated here.
         */
        data class SetMusicSheet(

            val name: String,
            @SerializedName(value = "sheet_id")
            val sheetId: String

        )

    }

}
