package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace as a_2

/**
 * Wraps the remote enable config under the key "chm_set_remote_enable_config".
 */
data class DisplayChmBean(
    @field:c_2("chm_set_remote_enable_config")
    val chmSetRemoteEnableConfig: RemoteEnableConfigBean
) {
    init {
        a_2.v(48322)
        a_2.y(48322)
    }
}
