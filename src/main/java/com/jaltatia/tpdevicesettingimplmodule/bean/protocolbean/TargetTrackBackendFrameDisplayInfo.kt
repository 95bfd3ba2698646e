package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * "box_display_enabled" is held as a String, not a Boolean, and is null when unset.
 */
data class TargetTrackBackendFrameDisplayInfo(
    @c_2("box_display_enabled")
    val boxDisplayEnabled: String? = null
)
