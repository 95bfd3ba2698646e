package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName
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
