/*
 * Three nested data classes form a request with method "do" and a music_player holding
 * add_music_sheet with a name; each level's init calls MethodTrace enter then exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqAddMusicSheet(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
) {
    init {
        MethodTrace.enter(67266)
        MethodTrace.exit(67266)
    }

    /**
     * Nesting gives the JSON shape {"method":"do","music_player":{"add_music_sheet":{"name":…}}}.
     */
    data class MusicPlayer(
        @SerializedName("add_music_sheet")
        val addMusicSheet: AddMusicSheet
    ) {
        init {
            MethodTrace.enter(67241)
            MethodTrace.exit(67241)
        }

        data class AddMusicSheet(
            val name: String
        ) {
            init {
                MethodTrace.enter(67213)
                MethodTrace.exit(67213)
            }
        }
    }

}
