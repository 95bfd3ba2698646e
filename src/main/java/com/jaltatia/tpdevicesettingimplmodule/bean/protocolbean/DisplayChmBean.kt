/*
 * Holds one RemoteEnableConfigBean that Gson names "chm_set_remote_enable_config"; init only emits
 * a paired trace enter and exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DisplayChmBean(
    @field:SerializedName("chm_set_remote_enable_config")
    val chmSetRemoteEnableConfig: RemoteEnableConfigBean
) {
    init {
        MethodTrace.enter(48322)
        MethodTrace.exit(48322)
    }
}
