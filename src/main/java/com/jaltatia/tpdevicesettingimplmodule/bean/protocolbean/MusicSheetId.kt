package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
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
