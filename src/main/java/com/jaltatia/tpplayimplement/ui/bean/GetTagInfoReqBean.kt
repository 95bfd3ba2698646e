/*
 * Request body carrying a panorama id, serialized as "panorama_id"; construction only records
 * trace entry and exit.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class GetTagInfoReqBean(
    @SerializedName("panorama_id")
    val panoramaId: String
) {
    init {
        MethodTrace.enter(34477)
        MethodTrace.exit(34477)
    }
}
