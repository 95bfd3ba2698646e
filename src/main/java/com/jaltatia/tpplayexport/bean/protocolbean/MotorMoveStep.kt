package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ptz相对控制
 */
@Keep
data class MotorMoveStep(
        @SerializedName("direction")
        val direction: String? = null,
        @SerializedName("channel")
        val channelID: String? = null,
        @SerializedName("stop")
        val stop: String? = null)
