/*
 * Holds a sheet id reply, keeping the id as a string, together with the error code from the same
 * JSON object.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicSheetId(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("sheet_id")
    val sheetId: String
){
    init {
        MethodTrace.enter(61087)
        MethodTrace.exit(61087)
    }
}
