package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

data class MusicSheet(
    @JsonKeyName(value = "sheet_id")
    val sheetId: String,
    val name: String,
    val number: String
) {
    init {
        MethodTrace.enter(60964)
        MethodTrace.exit(60964)
    }
}
