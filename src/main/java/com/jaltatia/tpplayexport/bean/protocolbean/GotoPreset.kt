/*
 * Names a preset to move to: the id is required, while channel and the pan, tilt and zoom speeds
 * are optional strings under speed_-prefixed JSON keys.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GotoPreset(
    val channel: String?,
    val id: String,
    @SerializedName("speed_pan")
    val speedPan: String? = null,
    @SerializedName("speed_tilt")
    val speedTilt: String? = null,
    @SerializedName("speed_zoom")
    val speedZoom: String? = null
)
