/*
 * Maps the JSON keys "error_code" and "music_id" onto an integer code and a list of integer ids.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SheetMusicData(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("music_id")
    val musicIdList: List<Int>
) {
    /**
     * The init block only calls trace enter and exit with the same id, and it changes no field.
     */
    init {
        MethodTrace.enter(74770)
        MethodTrace.exit(74770)
    }
}
