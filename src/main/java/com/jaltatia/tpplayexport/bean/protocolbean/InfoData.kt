/*
 * Gson wrapper that maps the "info_data" JSON key to an optional InfoDataBean, which defaults to
 * null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.jaltatia.tplibcomm.bean.InfoDataBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class InfoData(
    @SerializedName("info_data")
    val infoDataBean: InfoDataBean? = null
) {
    init {
        MethodTrace.enter(39976)
        MethodTrace.exit(39976)
    }
}
