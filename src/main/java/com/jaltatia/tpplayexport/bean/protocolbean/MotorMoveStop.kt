package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ptz电机停止移动
 */
@Keep
data class MotorMoveStop(
        @SerializedName("channel")
        val channel : String? = null,
        @SerializedName("stop")
        val stop: String? = null)
