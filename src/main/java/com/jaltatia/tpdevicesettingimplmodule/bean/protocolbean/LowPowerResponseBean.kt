/*
 * Pairs the reply's required error_code with an optional low_power section holding a LowPowerBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LowPowerResponseBean(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("low_power")
    val lowPower: LowPowerBean? = null
)
