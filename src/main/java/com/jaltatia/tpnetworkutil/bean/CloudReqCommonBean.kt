/*
 * Generic request envelope; Gson writes methodID as JSON key method and the payload T as params.
 */
package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class CloudReqCommonBean<T>(
    @SerializedName("method")
    val methodID: String,
    @SerializedName("params")
    val params: T
) {
    init {
        MethodTrace.enter(48510)
        MethodTrace.exit(48510)
    }
}
