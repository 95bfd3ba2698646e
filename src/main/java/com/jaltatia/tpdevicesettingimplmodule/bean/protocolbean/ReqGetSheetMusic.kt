package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

//ipc music_player接口，do
data class ReqGetSheetMusic(
    val method: String = "do",
    @SerializedName("music_player")
    val musicPlayer: MusicPlayer
){
    /**
     * Paired with the init at the end of the class, bracketing construction with enter and exit traces
     * for 68677.
     */
    init {
        MethodTrace.enter(68677)
    }

    /**
     * Serialized as {"music_player":{"get_sheet_music":{"sheet_id":...}}} with method "do", not
     * "get".
     */
    data class MusicPlayer(
        @SerializedName("get_sheet_music")
        val getSheetMusic: GetSheetMusic
    ){
        init {
            MethodTrace.enter(68637)
            MethodTrace.exit(68637)
        }

        data class GetSheetMusic(
            @SerializedName("sheet_id")
            val sheetId: String
        ){
            init {
                MethodTrace.enter(68615)
                MethodTrace.exit(68615)
            }
        }
    }
    init {
        MethodTrace.exit(68677)
    }
}
