/*
 * Pairs a required id with an optional remote_enable string; each construction calls MethodTrace
 * enter then exit with one number.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class RemoteEnableConfigBean(
    val id: String,
    @SerializedName("remote_enable")
    val remoteEnable: String? = null
) {
    init {
        MethodTrace.enter(67137)
        MethodTrace.exit(67137)
    }
}
