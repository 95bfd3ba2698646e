package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *ptz电机绝对移动
 */
@Keep
data class MotorMoveAbsolute(
    @SerializedName("motor")
    val moveToMap: Map<String, MotorMoveTo>? = null,
    @SerializedName("ptz")
    val ptzAbsoluteMoveMap: Map<String, PTZAbsoluteMove>? = null
) :Method("do")
