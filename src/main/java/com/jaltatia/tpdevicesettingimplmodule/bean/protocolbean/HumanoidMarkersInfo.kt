package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import app.devicehelper.UiHelper

/**
 * Unlike HumanoidMarkers, both fields default to an empty string rather than null.
 */
data class HumanoidMarkersInfo(
    var enabled: String? = "",
    var color: String? = ""
) {
    /**
     * Converts the stored color through UiHelper (as MarkersInfo does), so this is the display name and not the raw
     * value.
     */
    val currentColor: String
        get() = UiHelper.colorCodeToName(color) ?: ""

    val isHumanoidMarkersEnable: Boolean
        get() = enabled.equals("on", false)
}
