package com.jaltatia.tpplayexport.bean.protocolbean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ptz电机相对移动
 */
@Keep
data class MotorMoveRelative(
    @SerializedName("motor")
    val moveByMap: Map<String, MotorMoveBy>? = null,
    @SerializedName("ptz")
    val ptzRelativeMoveMap: Map<String, PTZRelativeMove>? = null
) :Method("do")
