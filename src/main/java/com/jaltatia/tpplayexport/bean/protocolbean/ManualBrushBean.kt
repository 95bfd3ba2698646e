/*
 * Wraps an optional CommonAction, which Gson maps to and from the "manual_brush" JSON key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ManualBrushBean(
    @SerializedName("manual_brush")
    val manualBrush: CommonAction? = null
) {
    init {
        MethodTrace.enter(40345)
        MethodTrace.exit(40345)
    }
}
