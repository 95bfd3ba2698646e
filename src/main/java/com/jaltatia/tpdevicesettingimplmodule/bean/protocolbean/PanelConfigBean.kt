/*
 * Panel light settings, each a nullable string read from a snake_case JSON key via SerializedName,
 * so renaming a Kotlin property leaves the wire name unchanged.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PanelConfigBean(
        @SerializedName("light_on_panel_event")
        val lightOnPanelEvent: String? = null,
        @SerializedName("brightness_level")
        val brightnessLevel: String? = null,
        @SerializedName("panel_lightoff_mode")
        val panelLightOffMode: String? = null,
        @SerializedName("advanced_lightoff_mode")
        val advancedLightoffMode: String? = null
)
