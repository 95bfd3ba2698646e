/*
 * Get request built on Method("get") that carries a LensMaskInfo under the "lens_mask" JSON key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskGet(
    @SerializedName("lens_mask")
    val lensMaskInfo: LensMaskInfo
) : Method("get") {
    init {
        MethodTrace.enter(40046)
        MethodTrace.exit(40046)
    }
}
