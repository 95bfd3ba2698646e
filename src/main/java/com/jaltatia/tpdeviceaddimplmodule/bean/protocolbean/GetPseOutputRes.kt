/*
 * Maps pse_out_current to an integer and pse_out_power to a float, each defaulting to zero.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPseOutputRes (
    @SerializedName("pse_out_current")
    val pseOutCurrent: Int = 0,
    @SerializedName("pse_out_power")
    val pseOutPower: Float = 0f
)
