/*
 * Gson response holding only the error_code field; errorCode stays null when the JSON omits that
 * key.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevDeleteTimeLapseResp(
    @field:SerializedName("error_code") val errorCode: Int? = null
) {
    init {
        MethodTrace.enter(38111)
        MethodTrace.exit(38111)
    }
}
