package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import g6.c_2

/**
 * ptz电机停止移动
 */
@Keep
data class MotorMoveStop(
        @c_2("channel")
        val channel : String? = null,
        @c_2("stop")
        val stop: String? = null)
