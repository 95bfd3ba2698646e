package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * ptz电机连续移动
 */
@Keep
data class MotorMoveContinuous(
        @c_2("ptz")
        val ptzContinuousMoveMap: Map<String, PTZContinuousMove>? = null,
        @c_2("motor")
        val moveStepMap: Map<String, MotorMoveStep>? = null) :Method("do")
