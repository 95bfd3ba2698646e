/*
 * Groups charge input limits and charge IC voltage and current as nullable floats; Gson maps each
 * field to its snake_case JSON key.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChargeICSetting(
    @SerializedName("max_input_vol")
    val maxInputVol: Float? = null,
    @SerializedName("max_input_cur")
    val maxInputCur: Float? = null,
    @SerializedName("ic_charge_vol")
    val icChargeVol:Float? = null,
    @SerializedName("ic_charge_cur")
    val icChargeCur: Float? = null
)
