/*
 * Builds a "get" request by passing "get" to the Method base, with a detection object naming the
 * config to fetch. With no arguments, it asks for detection_mutex_config through the nested
 * default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CurrentMutexConfigGet(
    @SerializedName("detection") val detection: GetCurMutexConfig = GetCurMutexConfig()
) : Method("get") {
    /**
     * Only records trace entry and exit, and leaves the fields untouched.
     */
    init {
        MethodTrace.enter(43135)
        MethodTrace.exit(43135)
    }

    data class GetCurMutexConfig(
        @SerializedName("name") val name : String = "detection_mutex_config"
    ){
        init {
            MethodTrace.enter(43077)
            MethodTrace.exit(43077)
        }

    }
}
