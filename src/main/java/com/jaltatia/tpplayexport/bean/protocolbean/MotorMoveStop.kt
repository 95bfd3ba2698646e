package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * ptz电机停止移动
 */
@Keep
data class MotorMoveStop(
        @c_2("channel")
        val channel : String? = null,
        @c_2("stop")
        val stop: String? = null)
