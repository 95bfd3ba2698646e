/*
 * Panoramic tracking settings, with Gson reading duration and scale from snake_case keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PanoramicTrackingConfigBean(
    var enabled: String? = null,
    @SerializedName("tracking_duration") val trackDuration: String? = null,
    @SerializedName("scale_rate") val scaleRate: String? = null
) {
    /**
     * True only for the exact string "on"; null or any other value gives false.
     */
    fun isEnabled():Boolean{
        return enabled == "on"
    }
}
