/*
 * Set request built on Method("set"); its "lens_mask" JSON object maps each String key to a
 * LensMaskEnable.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskSet(
    @SerializedName("lens_mask")
    val lensMaskMap: Map<String, LensMaskEnable>
) : Method("set") {
    init {
        MethodTrace.enter(40113)
        MethodTrace.exit(40113)
    }
}
