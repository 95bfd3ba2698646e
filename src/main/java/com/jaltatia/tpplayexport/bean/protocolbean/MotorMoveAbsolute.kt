package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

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
