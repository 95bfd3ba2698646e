package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ptz电机连续移动
 */
@Keep
data class MotorMoveContinuous(
        @SerializedName("ptz")
        val ptzContinuousMoveMap: Map<String, PTZContinuousMove>? = null,
        @SerializedName("motor")
        val moveStepMap: Map<String, MotorMoveStep>? = null) :Method("do")
