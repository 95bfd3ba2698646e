package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * ptz电机相对移动
 */
@Keep
data class MotorMoveRelative(
    @c_2("motor")
    val moveByMap: Map<String, MotorMoveBy>? = null,
    @c_2("ptz")
    val ptzRelativeMoveMap: Map<String, PTZRelativeMove>? = null
) :Method("do")
