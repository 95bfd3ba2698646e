/*
 * Maps the array pse_input_voltage and the integer pse_input_protocol; only the array has no
 * default value.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetPseInputRes(
    @SerializedName("pse_input_voltage")
    val pseInputVoltage: IntArray,
    @SerializedName("pse_input_protocol")
    val pseInputProtocol : Int = 0

)
