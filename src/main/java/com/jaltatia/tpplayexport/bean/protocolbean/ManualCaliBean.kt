/*
 * Wraps a non-null ManualCali, which Gson maps to and from the "manual_cali" JSON key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ManualCaliBean(
    @SerializedName("manual_cali")
    val manualCali: ManualCali
) {
    init {
        MethodTrace.enter(40429)
        MethodTrace.exit(40429)
    }
}
