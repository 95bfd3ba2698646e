/*
 * Maps the JSON key "box_display_enabled" to a nullable string rather than a boolean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class TargetTrackBackendFrameDisplayInfo(
    @SerializedName("box_display_enabled")
    val boxDisplayEnabled: String? = null
)
