package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * ptz电机相对移动
 */
@Keep
data class MotorMoveBy(
        @c_2("x_coord")
        val xCoord: String,
        @c_2("y_coord")
        val yCoord: String,
        @c_2("channel")
        val channelID : String? = null)
