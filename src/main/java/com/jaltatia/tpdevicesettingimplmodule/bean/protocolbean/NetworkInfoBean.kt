package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName
import tracelog.MethodTrace

/**
 * connection_type is required and non-null here, unlike most beans in this package.
 */
data class NetworkInfoBean(
    @JsonKeyName("connection_type")
    val connectionInfoBean: ConnectionBean
){
    init {
        MethodTrace.v(62362)
        MethodTrace.y(62362)
    }
}
