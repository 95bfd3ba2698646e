package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both maps default to null, so either the ptz or the motor group may be left out.
 */
data class MotorStopList(
    @JsonKeyName("ptz")
    val ptzStopMap: Map<String, PTZStop>? = null,
    @JsonKeyName("motor")
    val moveStopMap: Map<String, MotorMoveStop>? = null
) : Method("do")
