/*
 * Pairs Method("set") with the settings object sent under the linger_detection key when serialized
 * by Gson.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LingerDetectionSet(
    @SerializedName("linger_detection")
    val lingerDetection: LingerDetectionBean
) : Method("set"){
    init {
        MethodTrace.enter(57360)
        MethodTrace.exit(57360)
    }
}
