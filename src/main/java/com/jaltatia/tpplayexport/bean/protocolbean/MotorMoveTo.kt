package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Coordinates travel as strings; a null channel leaves the default on the Kotlin side.
 */
data class MotorMoveTo(
    @JsonKeyName("x_coord")
    val xCoord: String,
    @JsonKeyName("y_coord")
    val yCoord: String,
    @JsonKeyName("channel")
    val channelID: String? = null
)
