package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only type, boxEnabled and boxColor have defaults; the other four must be passed, though null is
 * allowed.
 */
data class Detection(
    val enabled: String?,
    val sensitivity: String?,
    val type: String? = null,
    @c_2("digital_sensitivity")
    val digitalSensitivity: String?,
    @c_2("box_enabled")
    val boxEnabled: String? = null,
    @c_2("box_color")
    val boxColor: String? = null,
    val percentage: String?
)
