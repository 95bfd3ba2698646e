/*
 * Wrapper that maps the "lte_manager" JSON key to an optional SimConfig, which defaults to null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LteManager(
    @SerializedName("lte_manager")
    val lteManager: SimConfig? = null
) {
    init {
        MethodTrace.enter(40166)
        MethodTrace.exit(40166)
    }
}
