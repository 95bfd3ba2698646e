/*
 * Gson request body with method "do" that nests a MusicToSheet payload under
 * music_player.del_music_from_sheet.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ReqDelMusicFormSheet(

    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {

    data class MusicPlayer(
        @SerializedName("del_music_from_sheet")
        val delMusicFromSheet: MusicToSheet
    )
}
