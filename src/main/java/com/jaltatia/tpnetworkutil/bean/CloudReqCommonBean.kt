package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * Generic request envelope: methodID is written under the "method" key and the typed params under
 * "params".
 */
data class CloudReqCommonBean<T>(
    @JsonKeyName("method")
    val methodID: String,
    @JsonKeyName("params")
    val params: T
) {
    init {
        MethodTrace.enter(48510)
        MethodTrace.exit(48510)
    }
}
