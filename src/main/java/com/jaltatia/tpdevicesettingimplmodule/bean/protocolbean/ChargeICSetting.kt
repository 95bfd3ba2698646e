package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Each JSON key is renamed onto a nullable Float; an absent field stays null.
 */
data class ChargeICSetting(
    @JsonKeyName("max_input_vol")
    val maxInputVol: Float? = null,
    @JsonKeyName("max_input_cur")
    val maxInputCur: Float? = null,
    @JsonKeyName("ic_charge_vol")
    val icChargeVol:Float? = null,
    @JsonKeyName("ic_charge_cur")
    val icChargeCur: Float? = null
)
