/*
 * Carries one non-null name String, which Gson serializes under the "name" key.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LensMaskInfo(
    @SerializedName("name")
    val name: String
) {
    init {
        MethodTrace.enter(40087)
        MethodTrace.exit(40087)
    }
}
