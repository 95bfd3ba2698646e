/*
 * Get request that passes "get" to Method, with the pet_detection entry given as a CommonGetBean.
 * init only records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PetDetectionGet(
    @SerializedName("pet_detection")
    val petDetection: CommonGetBean
) : Method("get") {
    init {
        MethodTrace.enter(64244)
        MethodTrace.exit(64244)
    }
}
