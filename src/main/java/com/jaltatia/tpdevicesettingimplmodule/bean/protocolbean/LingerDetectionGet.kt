/*
 * Pairs Method("get") with a CommonGetBean sent under the linger_detection key when serialized by
 * Gson.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LingerDetectionGet(
    @SerializedName("linger_detection")
    val  lingerDetection: CommonGetBean
) : Method("get"){
    init {
        MethodTrace.enter(57270)
        MethodTrace.exit(57270)
    }
}
