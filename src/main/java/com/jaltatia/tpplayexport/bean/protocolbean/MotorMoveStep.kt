package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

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
