/*
 * Describes the Gson-mapped reply for a music player's capabilities: an error code plus a nested
 * MusicPlayer whose Capability holds the limits the device reports. Each of the three levels calls
 * MethodTrace enter and then exit with its own id when constructed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicCapabilityData(
    @SerializedName(value = "error_code")
    val errorCode: Int,
    @SerializedName(value = "music_player")
    val musicPlayer: MusicPlayer
) {

    init {
        MethodTrace.enter(60787)
        MethodTrace.exit(60787)
    }

    data class MusicPlayer(
        val capability: Capability
    ) {
        init {
            MethodTrace.enter(60752)
            MethodTrace.exit(60752)
        }

        /**
         * Every limit arrives as a string, so callers must parse it before comparing counts or
         * name lengths.
         */
        data class Capability(
            @SerializedName(value = "music_library_number_max")
            val musicLibraryNumberMax: String,
            @SerializedName(value = "sheet_music_number_max")
            val sheetMusicNumberMax: String,
            @SerializedName(value = "sheet_number_max")
            val sheetNumberMax: String,
            @SerializedName(value = "page_number")
            val pageNumber: String,
            @SerializedName(value = "music_name_max")
            val musicNameMax: String,
            @SerializedName(value = "sheet_name_max")
            val sheetNameMax: String
        ) {
            init {
                MethodTrace.enter(60684)
                MethodTrace.exit(60684)
            }
        }
    }
}
