/*
 * Passes "do" to the Method base; both stop maps are keyed by string and may be null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MotorStopList(
    @SerializedName("ptz")
    val ptzStopMap: Map<String, PTZStop>? = null,
    @SerializedName("motor")
    val moveStopMap: Map<String, MotorMoveStop>? = null
) : Method("do")
