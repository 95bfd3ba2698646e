package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName
import tracelog.MethodTrace

data class MusicSheetId(
    @JsonKeyName("error_code")
    val errorCode: Int,
    @JsonKeyName("sheet_id")
    val sheetId: String
){
    init {
        MethodTrace.enter(61087)
        MethodTrace.exit(61087)
    }
}
