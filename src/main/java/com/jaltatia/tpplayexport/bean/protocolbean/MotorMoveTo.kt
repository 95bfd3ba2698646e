/*
 * Gson maps a motor move target; coordinates are strings, and channel defaults to null when
 * absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MotorMoveTo(
    @SerializedName("x_coord")
    val xCoord: String,
    @SerializedName("y_coord")
    val yCoord: String,
    @SerializedName("channel")
    val channelID: String? = null
)
