/*
 * Holds one music sheet as parsed from JSON; sheet_id maps to sheetId, and every field, number
 * included, stays a string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MusicSheet(
    @SerializedName(value = "sheet_id")
    val sheetId: String,
    val name: String,
    val number: String
) {
    init {
        MethodTrace.enter(60964)
        MethodTrace.exit(60964)
    }
}
