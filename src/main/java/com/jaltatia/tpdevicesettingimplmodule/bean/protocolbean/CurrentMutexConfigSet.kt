/*
 * Sends a MutexConfigBean under the detection key as a "set" request. Unlike the get request, the
 * config has no default and must be supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CurrentMutexConfigSet(
    @SerializedName("detection") val curMutexConfig : MutexConfigBean
) : Method("set") {
    /**
     * Only traces, and changes no fields.
     */
    init {
        MethodTrace.enter(43251)
        MethodTrace.exit(43251)
    }
}
