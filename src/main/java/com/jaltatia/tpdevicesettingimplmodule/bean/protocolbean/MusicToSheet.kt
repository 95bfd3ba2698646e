package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class MusicToSheet(
    @JsonKeyName("music_id")
    val musicIdList: List<Int>,
    @JsonKeyName("sheet_id")
    val sheetId: String
){
    init {
        MethodTrace.enter(61124)
        MethodTrace.exit(61124)
    }
}
