/*
 * Serializes a list of integer music ids together with a sheet id string under music_id and
 * sheet_id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicToSheet(
    @SerializedName("music_id")
    val musicIdList: List<Int>,
    @SerializedName("sheet_id")
    val sheetId: String
){
    init {
        MethodTrace.enter(61124)
        MethodTrace.exit(61124)
    }
}
