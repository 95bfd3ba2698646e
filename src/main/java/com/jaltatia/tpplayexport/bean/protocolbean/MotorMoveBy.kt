package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ptz电机相对移动
 */
@Keep
data class MotorMoveBy(
        @SerializedName("x_coord")
        val xCoord: String,
        @SerializedName("y_coord")
        val yCoord: String,
        @SerializedName("channel")
        val channelID : String? = null)
