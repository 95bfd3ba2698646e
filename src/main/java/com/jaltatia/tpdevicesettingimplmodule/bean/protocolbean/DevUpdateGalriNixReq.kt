/*
 * Wraps an UpdateSsidList that Gson writes under multi_ssid; the class passes "do" to Method's
 * constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevUpdateGalriNixReq(
    @SerializedName("multi_ssid")
    val updateSsidList: UpdateSsidList
) : Method("do") {
    init {
        MethodTrace.enter(47165)
        MethodTrace.exit(47165)
    }
}
