package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import g6.c_2

/**
 *ptz电机绝对移动
 */
@Keep
data class MotorMoveAbsolute(
    @c_2("motor")
    val moveToMap: Map<String, MotorMoveTo>? = null,
    @c_2("ptz")
    val ptzAbsoluteMoveMap: Map<String, PTZAbsoluteMove>? = null
) :Method("do")
