/*
 * Maps the JSON key input_voltage to one integer that defaults to zero.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetNormalInputRes(
    @SerializedName("input_voltage")
    val inputVoltage : Int = 0

)
