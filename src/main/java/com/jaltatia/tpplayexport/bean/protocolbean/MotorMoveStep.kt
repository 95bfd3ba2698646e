package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import g6.c_2

/**
 * ptz相对控制
 */
@Keep
data class MotorMoveStep(
        @c_2("direction")
        val direction: String? = null,
        @c_2("channel")
        val channelID: String? = null,
        @c_2("stop")
        val stop: String? = null)
