/*
 * Maps out_current to an integer and out_power to a float, both defaulting to zero.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetNormalOutputRes(
    @SerializedName("out_current")
    val outCurrent: Int = 0,
    @SerializedName("out_power")
    val outPower: Float = 0f
)
