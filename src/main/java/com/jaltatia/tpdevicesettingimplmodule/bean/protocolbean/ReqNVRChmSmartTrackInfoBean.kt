/*
 * Carries a smart-track request whose get slot or set slot Gson serializes under its own key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqNVRChmSmartTrackInfoBean(
    @SerializedName("chm_get_track_info_config")
    val chmGetTrackInfoConfig:NVRSmartTrackInfoBean? = null,
    @SerializedName("chm_set_track_info_config")
    val chmSetTrackInfoConfig:NVRSmartTrackInfoBean? = null
    ) {
    /**
     * Traces each construction under one id.
     */
    init {
        MethodTrace.enter(69894)
        MethodTrace.exit(69894)
    }
}
