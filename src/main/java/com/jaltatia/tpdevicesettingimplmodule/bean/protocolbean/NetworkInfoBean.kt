/*
 * Gson-mapped bean holding the connection_type entry as a non-null ConnectionBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NetworkInfoBean(
    @SerializedName("connection_type")
    val connectionInfoBean: ConnectionBean
){
    init {
        // Enter and exit share id 62362, with no work between them.
        MethodTrace.enter(62362)
        MethodTrace.exit(62362)
    }
}
