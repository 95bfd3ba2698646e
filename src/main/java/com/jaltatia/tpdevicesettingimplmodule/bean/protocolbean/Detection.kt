/*
 * Holds detection settings as strings; Gson maps the snake_case JSON keys onto camelCase
 * properties.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Four properties have no defaults, so Kotlin callers must pass them, though null is allowed.
 */
data class Detection(
    val enabled: String?,
    val sensitivity: String?,
    val type: String? = null,
    @SerializedName("digital_sensitivity")
    val digitalSensitivity: String?,
    @SerializedName("box_enabled")
    val boxEnabled: String? = null,
    @SerializedName("box_color")
    val boxColor: String? = null,
    val percentage: String?
)
